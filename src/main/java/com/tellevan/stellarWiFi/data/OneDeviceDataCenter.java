/*
 * Holds one observable device for a single-device view and sends lamp commands through ApiService.
 * The observ methods create a single MutableLiveData and post the cached DevicesVo, taking it from
 * AllDeviceDataCenter when none is held; getDeviceNet refreshes it from the server. Each command
 * returns a Single that, on an ok reply, writes the new state into the passed DevicesVo's
 * parameter and saves it through AllDeviceDataCenter. The per-device commands switch an off lamp
 * on before sending. The list variants fan out over every device and emit true when at least one
 * reply was ok.
 */
package com.tellevan.stellarWiFi.data;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.gcssloop.logger.Logger;
import com.google.gson.Gson;
import com.tellevan.stellarWiFi.api.ApiService;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.vo.ChangeDeviceMessageVo;
import com.tellevan.stellarWiFi.vo.ChangeLamSceneVo;
import com.tellevan.stellarWiFi.vo.ChangeLampCCTVo;
import com.tellevan.stellarWiFi.vo.ChangeLampColorVo;
import com.tellevan.stellarWiFi.vo.ChangeLampLightenesseVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ModeVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.changeLampState;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OneDeviceDataCenter {

    private final Gson mGson = new Gson();
    private final ApiService mApi = ApiHelper.apiService();
    private static OneDeviceDataCenter instance;
    /**
     * This is null until an observ method runs and again after clear(); while it is null, postData
     * drops updates.
     */
    private MutableLiveData<DevicesVo> mOneDeviceLiveData;
    /**
     * Holds the last device posted or set. Once non-null, getCacheOneDeviceData reuses it whatever
     * mac is asked for, until clear() or another post replaces it.
     */
    DevicesVo DevicesData;


    private OneDeviceDataCenter() {

    }

    public static OneDeviceDataCenter getInstance() {

        if (instance == null) {
            synchronized (AllDeviceDataCenter.class) {
                if (instance == null) {
                    instance = new OneDeviceDataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 设置一个灯作为数据源
     */
    public LiveData<DevicesVo> observOneDevice(String mac) {
        tryCreateOneDeviceLiveData();
        getCacheOneDeviceData(mac);
        return mOneDeviceLiveData;
    }

    public LiveData<DevicesVo> observOneDeviceNet(String mac) {
        tryCreateOneDeviceLiveData();
        getCacheOneDeviceData(mac);
        // The fetch result is discarded here. The fresh device reaches observers through the
        // postData call inside getDeviceNet.
        getDeviceNet(mac).subscribe();
        return mOneDeviceLiveData;
    }

    private void tryCreateOneDeviceLiveData() {
        if (mOneDeviceLiveData == null) {
            mOneDeviceLiveData = new MutableLiveData<>();
        }
    }

    public Single<DevicesVo> getDeviceNet(String mac) {
        // Nothing is requested until the Single is subscribed. A reply that is not ok, or one with
        // no data, becomes an error, so observers are posted only server data.
        return ApiHelper.apiService().queryDeviceProperties(mac)
                .map(new Function<ResultData<DevicesVo>, DevicesVo>() {
                    @Override
                    public DevicesVo apply(ResultData<DevicesVo> data) throws Exception {
                        if (!data.isOk() || data.getData() == null) {
                            throw new RuntimeException("getDevice  error");
                        }
                        OneDeviceDataCenter.this.postData(data.getData());
                        return data.getData();
                    }
                });
    }

    private void getCacheOneDeviceData(String mac) {
        // The lookup runs only when nothing is cached, so the mac argument matters only on first
        // use or after clear(). A null lookup result is posted as well.
        if (DevicesData == null) {
            DevicesData = AllDeviceDataCenter.getInstance().getDeviceByMac(mac);
        }
        postData(DevicesData);
    }

    public void setDeviceData(DevicesVo data) {

        // Stores the device without posting it. Observers see it only on the next postData or
        // observ call.
        if (data != null) {
            Logger.i("setDeviceData  " + data.getParameter().toString());
        }
        this.DevicesData = data;
    }

    public void postData(DevicesVo data) {
        MutableLiveData<DevicesVo> liveData = mOneDeviceLiveData;
        // Without a LiveData the data is not stored either, so DevicesData keeps its older value.
        // postValue hands the value over to the main thread, which lets network callbacks call
        // this directly.
        if (liveData == null) return;
        DevicesData = data;
        liveData.postValue(data);
    }

    public void clear() {
        // Later postData calls are ignored until an observ method creates a new LiveData.
        mOneDeviceLiveData = null;
        DevicesData = null;
    }


    public Single<ResultData> setSwitchOnOff(DevicesVo oneDevices, boolean isOpen) {

        // The local switcher changes only after an ok reply. The reply is passed through either
        // way, so callers can inspect it.
        return ApiHelper.apiService().changeLampState(oneDevices.getMac(), new changeLampState(isOpen)).map(data -> {

                         if (data.isOk()) {
                             setLocalSwitcher(oneDevices, isOpen);
                         }
                         return data;

                     });
    }

    public Single<Boolean> setAllLampColor(List<DevicesVo> devices, int[] rgbw) {

        // flatMap runs the per-device Singles without keeping list order, and an error from any
        // one of them fails the whole result. An empty list collects nothing and gives false. With
        // three lamps answering ok, not ok and not ok, the result is true.
        return Observable.fromIterable(devices)
                .flatMap(devicesVo -> setOneLampColor(devicesVo, rgbw).toObservable())


                .map(data -> data.isOk())
                .collectInto(new ArrayList<Boolean>(), (list, bool) -> {
                    list.add(bool);
                })
                .map(list -> {
                    if (list.contains(true)) {
                        return true;
                    } else {
                        return false;
                    }
                });
    }

    public Single<ResultData> setOneLampColor(DevicesVo oneDevices, int[] rgbw) {
        // An off lamp is switched on first. The color request follows the switch reply whether or
        // not that reply was ok, and the ResultData returned is the color reply.
        if (oneDevices.getParameter().switcher) {
            return setLampColor(oneDevices, rgbw);
        } else {
            return setSwitchOnOff(oneDevices, true)
                    .flatMap(data -> {
                        return setLampColor(oneDevices, rgbw);
                    });
        }

    }

    private Single<ResultData> setLampColor(DevicesVo oneDevices, int[] rgbw) {
        return mApi.setLampColor(oneDevices.getMac(), new ChangeLampColorVo(rgbw))
                .map(data -> {
                    if (data.isOk()) {
                        setLocalColor(oneDevices, rgbw);
                    }
                    return data;
                });
    }

    public Single<Boolean> setAllLampCCT(List<DevicesVo> devices, int cct) {


        return Observable.fromIterable(devices)
                .flatMap(devicesVo -> setOneLampCCT(devicesVo, cct).toObservable())
                .map(data -> data.isOk())
                .collectInto(new ArrayList<Boolean>(), (list, bool) -> {
                    list.add(bool);
                })
                .map(list -> {
                    if (list.contains(true)) {
                        return true;
                    } else {
                        return false;
                    }
                });
    }


    public Single<ResultData> setOneLampCCT(DevicesVo oneDevices, int cct) {

        if (oneDevices.getParameter().switcher) {
            return setLampCCT(oneDevices, cct);
        } else {
            return setSwitchOnOff(oneDevices, true)
                    .flatMap(data -> {
                        return setLampCCT(oneDevices, cct);
                    });
        }
    }

    private Single<ResultData> setLampCCT(DevicesVo oneDevices, int cct) {

        return mApi.setLampCCT(oneDevices.mac, new ChangeLampCCTVo(cct))
                .map(data -> {
                    if (data.isOk()) {
                        setLocalCCt(oneDevices, cct);
                    }
                    return data;
                });
    }


    public Single<Boolean> setLampLight(List<DevicesVo> devices, int cct) {


        return Observable.fromIterable(devices)
                .flatMap(devicesVo -> setLampLightOne(devicesVo, cct).toObservable())
                .map(data -> data.isOk())
                .collectInto(new ArrayList<Boolean>(), (list, bool) -> {
                    list.add(bool);
                })
                .map(list -> {
                    if (list.contains(true)) {
                        return true;
                    } else {
                        return false;
                    }
                });
    }

    public Single<ResultData> setLampLightOne(DevicesVo devicesVo, int light) {
        // The switch-on step is skipped when softwareSmallTen() is true, as well as when the lamp
        // is already on.
        if (devicesVo.softwareSmallTen() || devicesVo.getParameter().switcher) {

            return setLight(devicesVo, light);
        } else {
            return setSwitchOnOff(devicesVo, true)
                    .flatMap(data -> {
                        return setLight(devicesVo, light);
                    });
        }
    }


    private Single<ResultData> setLight(DevicesVo oneDevices, int light) {
        return ApiHelper.apiService().changeLampLightenesse(oneDevices.mac, new ChangeLampLightenesseVo(light))
                .map(data -> {
                    if (data.isOk()) {
                        // Brightness and the switched-on state are stored only on an ok response.
                        oneDevices.getParameter().setBright(light);
                        oneDevices.getParameter().setSwitcher(true);
                    }
                    // The device is saved on every reply, ok or not, while the other commands save
                    // only on ok inside their setLocal methods.
                    AllDeviceDataCenter.getInstance().saveOneDeviceLiveData(oneDevices);
                    return data;
                });
    }












    public Single<Boolean> setScenes(List<DevicesVo> devices, ChangeLamSceneVo sceneVo) {


        // This uses the same fan-out as setAllLampColor: scene replies are collected and the
        // result is true if any was ok.
        return Observable.fromIterable(devices)
                .flatMap(devicesVo -> setOneScene(devicesVo, sceneVo).toObservable())
                .map(data -> data.isOk())
                .collectInto(new ArrayList<Boolean>(), (list, bool) -> {
                    list.add(bool);
                })
                .map(list -> {
                    if (list.contains(true)) {
                        return true;
                    } else {
                        return false;
                    }
                });
    }
    public Single<ResultData> setOneScene(DevicesVo oneDevices, ChangeLamSceneVo sceneVo) {

        if (oneDevices.getParameter().switcher) {
            return setScene(oneDevices, sceneVo);
        } else {
            return setSwitchOnOff(oneDevices, true)
                    .flatMap(data -> {
                        return setScene(oneDevices, sceneVo);
                    });
        }

    }
    private Single<ResultData> setScene(DevicesVo oneDevices, ChangeLamSceneVo sceneVo) {

        return ApiHelper.apiService().setLamScene(oneDevices.getMac(), sceneVo)
                .map(data -> {
                    if (data.isOk()) {
                        setLocalScene(oneDevices, sceneVo);
                    }
                    return data;
                });
    }












    public Single<Boolean> setModes(List<DevicesVo> devices, ModeVo modeVo) {


        return Observable.fromIterable(devices)
                .flatMap(devicesVo -> setOneMode(devicesVo, modeVo).toObservable())
                .map(data -> data.isOk())
                .collectInto(new ArrayList<Boolean>(), (list, bool) -> {
                    list.add(bool);
                })
                .map(list -> {
                    if (list.contains(true)) {
                        return true;
                    } else {
                        return false;
                    }
                });
    }

    public Single<ResultData> setOneMode(DevicesVo oneDevices, ModeVo modeVo) {

        if (oneDevices.getParameter().switcher) {
            return setMode(oneDevices, modeVo);
        } else {
            return setSwitchOnOff(oneDevices, true)
                    .flatMap(data -> {
                        return setMode(oneDevices, modeVo);
                    });
        }

    }
    private Single<ResultData> setMode(DevicesVo oneDevices, ModeVo modeVo) {
        return ApiHelper.apiService().setMode(oneDevices.getMac(), modeVo)
                .map(data -> {
                    if (data.isOk()) {
                        setLocalMode(oneDevices, modeVo);
                    }
                    return data;
                });
    }















    public Single<ResultData> changeDeviceMessage(DevicesVo devices, ChangeDeviceMessageVo messageVo) {

        // On an ok reply, the new name and room id are copied into the passed device and saved.
        return ApiHelper.apiService().changeDeviceMessage
                (devices.getMac(), messageVo)
                .map(new Function<ResultData, ResultData>() {
                         @Override
                         public ResultData apply(ResultData data) throws Exception {
                             if (data.isOk()) {
                                 setLocaDeviceMessage(devices, messageVo);
                             }
                             return data;
                         }
                     }

                );
    }


    /**
     * Each local setter changes the caller's DevicesVo in place and then passes that same object
     * to AllDeviceDataCenter.saveOneDeviceLiveData.
     */
    private void setLocalSwitcher(DevicesVo devicesVo, boolean switcher) {
        devicesVo.getParameter().setSwitcher(switcher);
        AllDeviceDataCenter.getInstance().saveOneDeviceLiveData(devicesVo);
    }

    private void setLocaDeviceMessage(DevicesVo devicesVo, ChangeDeviceMessageVo messageVo) {
        devicesVo.setName(messageVo.getName());
        devicesVo.setRoomId(messageVo.getRoomId());
        AllDeviceDataCenter.getInstance().saveOneDeviceLiveData(devicesVo);
    }


    /**
     * Writes tag 2 and zeroes every color channel before storing the CCT. Each kind of command
     * writes its own tag (1 for color, 2 for CCT, 3 for scene, 4 for mode), so the last successful
     * command decides the tag.
     */
    private void setLocalCCt(DevicesVo devicesVo, int cct) {
        devicesVo.getParameter().setScene(255);
        devicesVo.getParameter().setTag(2);
        devicesVo.getParameter().setR(0);
        devicesVo.getParameter().setG(0);
        devicesVo.getParameter().setB(0);
        devicesVo.getParameter().setW(0);
        devicesVo.getParameter().setCct(cct);
        AllDeviceDataCenter.getInstance().saveOneDeviceLiveData(devicesVo);
    }

    /**
     * Reads rgb[0] to rgb[2], so the array needs at least three entries. It writes tag 1 and scene
     * 255 and resets cct to 0.
     */
    private void setLocalColor(DevicesVo devicesVo, int[] rgb) {
        devicesVo.getParameter().setScene(255);
        devicesVo.getParameter().setTag(1);
        devicesVo.getParameter().setR(rgb[0]);
        devicesVo.getParameter().setG(rgb[1]);
        devicesVo.getParameter().setB(rgb[2]);
        devicesVo.getParameter().setCct(0);
        AllDeviceDataCenter.getInstance().saveOneDeviceLiveData(devicesVo);
    }

    /**
     * This method is public, so it can also be called without a request. It copies the scene and
     * speed from sceneVo under tag 3 and clears every color channel and cct.
     */
    public  void setLocalScene(DevicesVo devicesVo, ChangeLamSceneVo sceneVo) {
        devicesVo.getParameter().setScene(sceneVo.getScene());
        devicesVo.getParameter().setSpeed(sceneVo.getSpeed());
        devicesVo.getParameter().setTag(3);
        devicesVo.getParameter().setR(0);
        devicesVo.getParameter().setG(0);
        devicesVo.getParameter().setB(0);
        devicesVo.getParameter().setW(0);
        devicesVo.getParameter().setCct(0);
        AllDeviceDataCenter.getInstance().saveOneDeviceLiveData(devicesVo);
    }

    /**
     * Writes tag 4 and scene 255 and clears the color values and cct before storing the mode.
     */
    private void setLocalMode(DevicesVo devicesVo, ModeVo modeVo) {
        devicesVo.getParameter().setScene(255);
        devicesVo.getParameter().setTag(4);
        devicesVo.getParameter().setR(0);
        devicesVo.getParameter().setG(0);
        devicesVo.getParameter().setB(0);
        devicesVo.getParameter().setW(0);
        devicesVo.getParameter().setCct(0);
        devicesVo.getParameter().setMode(modeVo.getMode());
        AllDeviceDataCenter.getInstance().saveOneDeviceLiveData(devicesVo);
    }



    public boolean devicesIsmDevices(DevicesVo devicesVo) {

        // Only the macs are compared, so a different DevicesVo object for the same lamp counts as
        // the held device. The result is false when no device is held.
        return DevicesData != null && devicesVo.getMac().equals(DevicesData.getMac());
    }



}
