/*
 * Test screen that scans the local network for lights, lists each light's MAC in a RecyclerView,
 * and lets the user add, reset or toggle a listed light. Scanning, reset, brightness and
 * colour-temperature requests go through the local API service with callbacks. Registering a
 * light, whether scanned or given a random MAC, goes through the remote API service as an RxJava
 * Single. birMap and cctStep are screen-wide state that the toggle button's callbacks read and
 * update. The other public methods that take a View clear cached shortcuts and tasks, open other
 * screens or add a fake light.
 */
package com.tellevan.stellarWiFi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.norroro.api.ApiHelper;
import com.norroro.api.Callback;
import com.norroro.api.LocalApiService;
import com.norroro.object.Light;
import com.tellevan.stellarWiFi.util.WifiUtils;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.add_device.AD10_ConnectSuccess;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.vo.AddDeviceVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class LiteTestActivity extends TitleBarActivity {

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * One service instance handles every local-network request on this screen: scan, reset,
     * brightness and colour temperature.
     */
    LocalApiService localApiService = ApiHelper.getInstace().localApiService();

    /**
     * Last brightness a light confirmed, keyed by MAC. A MAC with no entry counts as 0, so the
     * first toggle of any light sends 100.
     */
    HashMap<String, Integer> birMap = new HashMap<>();
    /**
     * One colour-temperature step shared by all listed lights, kept in 0..7 and advanced only
     * after a successful setCct. Toggling light A and then light B sends 2700 to A and 3200 to B.
     */
    int cctStep = 0;

    /**
     * Backing list for the adapter; loadData replaces its contents and the adapter reads it by
     * position.
     */
    List<Light> mLights = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lite_test);
        // The toolbar's right text works as a refresh button that runs the network scan again.
        toolbar.enableRightTextView();
        toolbar.getRightTextView().setText("刷新");
        toolbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        // Anonymous adapter over mLights with a plain ViewHolder. Every bind looks up the row's
        // views again and replaces their click listeners, so each listener captures the light now
        // at that position.
        rv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.test_light_item, viewGroup, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                final Light light = mLights.get(i);
                TextView mactv = viewHolder.itemView.findViewById(R.id.mactv);
                Button button = viewHolder.itemView.findViewById(R.id.addLight);
                Button resetLight = viewHolder.itemView.findViewById(R.id.restlight);
                Button switchLight = viewHolder.itemView.findViewById(R.id.switchLight);
                mactv.setText(light.getMac());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addList(light);

                    }
                });
                resetLight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetLight(light);
                    }
                });
                switchLight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggle rule: a stored brightness above 0 sends 0, otherwise 100. For
                        // example, a stored 100 sends 0 and a missing entry sends 100.
                        Integer bir = birMap.get(light.getMac());
                        bir = bir == null ? 0 : bir;
                        final Integer targetBir = bir > 0 ? 0 : 100;

                        localApiService.setBrightness(light.getMac(), light.getIpAddr(), targetBir)
                                .enqueue(new Callback<Integer>() {
                                    @Override
                                    public void onResponse(Integer integer) {
                                        if (integer == 0) {
                                            // The map changes only on result 0, so after a failed
                                            // request the next toggle aims at the same target
                                            // again.
                                            birMap.put(light.getMac(), targetBir);
                                        } else {
                                            T.showShort(getApplicationContext(), "亮度调节失败(" + integer + ")");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        T.showShort(getApplicationContext(), "亮度调节失败");
                                    }
                                });

                        // cycles the colour temperature from 2700K upward in 500K steps
                        int targetCct = 2700 + cctStep * 500;
                       // Sent right after the brightness request without waiting for it, so the
                       // two requests finish independently and either can fail on its own.
                       localApiService.setCct(light.getMac(), light.getIpAddr(), targetCct, 0)
                                .enqueue(new Callback<Integer>() {
                                    @Override
                                    public void onResponse(Integer integer) {
                                        if (integer == 0) {
                                            cctStep++;
                                            // Wraps after the eighth step. At cctStep 7 the light
                                            // gets 2700 + 7*500 = 6200; the success raises the
                                            // step to 8, which resets to 0, so the next toggle
                                            // sends 2700.
                                            if (cctStep > 7) {
                                                cctStep = 0;
                                            }
                                        } else {
                                            T.showShort(getApplicationContext(), "亮度调节失败(" + integer + ")");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable e) {
                                        T.showShort(getApplicationContext(), "亮度调节失败");
                                    }
                                });
                    }
                });

            }

            @Override
            public int getItemCount() {
                return mLights.size();
            }
        });

        // Draws a divider in colour c10 between rows, 1dp converted to pixels at every position.
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.c10))
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        return DisplayUtil.dip2px(getApplicationContext(), 1.0F);
                    }
                }).build());
        // The first scan starts as soon as the screen is built.
        loadData();
    }


    /**
     * Scans on the current Wi-Fi broadcast address, passing 1000 as the second argument, and
     * refreshes the list from the result.
     */
    private void loadData() {
        L.d("start.....");
        localApiService.scanDevices(WifiUtils.getBroadcastAddress(getApplicationContext()).getAddress(), 1000)
        .enqueue(new Callback<List<Light>>() {
            @Override
            public void onResponse(List<Light> lights) {
                L.e("scandevices:" + lights);
                // Clearing before adding means a null or empty answer empties the list instead of
                // keeping stale lights. On failure the old list stays as it was.
                mLights.clear();
                if (lights != null && !lights.isEmpty()) {
                    mLights.addAll(lights);
                }
                rv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks the light at its MAC and IP to reset and shows the outcome in a toast. Result 0 means
     * success; any other value is shown in the failure message.
     */
    private void resetLight(Light light) {
        localApiService.resetDevice(light.getMac(), light.getIpAddr())
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Integer integer) {
                        L.d("reset:" + integer);

                        if (integer == 0) {
                            T.showShort(getApplicationContext(), "重置成功");
                        } else {
                            T.showShort(getApplicationContext(), "重置失败(" + integer + ")");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        e.printStackTrace();
                        T.showShort(getApplicationContext(), "重置失败!");
                    }
                });
    }


    /**
     * Starts two fire-and-forget streams. One deletes every cached shortcut; the other walks every
     * cached device and deletes each task cached for that device's MAC. Results are not observed
     * and the two streams are not ordered.
     */
    public void clearAllTask(View view) {
        Observable.fromIterable(ShortcutListDataCenter.getInstance().getShortcutListCache())
                .flatMap(shortcuts -> ShortcutListDataCenter.getInstance().deleteShortcut(shortcuts).toObservable())
                .subscribe();

        Observable.fromIterable(AllDeviceDataCenter.getInstance().getALLDevicesCache())
                .flatMap(devicesVo -> Observable.fromIterable(TaskListDataCenter.getInstance().getTaskListCache(devicesVo.getMac()))
                        .flatMap(devicesTaskVo ->
                                TaskListDataCenter.getInstance().deleteNetTask(devicesTaskVo).toObservable())).subscribe();

    }


    /**
     * Opens the bulb selection screen.
     */
    public void joinWifi(View view) {
        startActivity(new Intent(this, WiFiBlubSelectActivity.class));
    }

    /**
     * Builds a string of 16 random uppercase hex digits, for example "3FA09C1B7E2D4A65", used as
     * the MAC of a fake light.
     */
    public static String randomMac() {
        String chars = "0123456789ABCDEF";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Registers a made-up light named Fakelight with a random MAC. It uses the same device type
     * and hardware values as addList but a fixed software value.
     */
    public void addfakelight(View view) {
        String mac = randomMac();
        AddDeviceVo addDeviceVo = new AddDeviceVo();
        addDeviceVo.setDevType(4097);
        addDeviceVo.setHardware(2);
        addDeviceVo.setMac(mac);
        addDeviceVo.setSoftware(8);
        addDeviceVo.setName("Fakelight");
        addLight(addDeviceVo);
    }

    /**
     * Sends the registration through the remote API and observes on the main thread, so the toasts
     * run on the UI thread. An OK result shows success, otherwise the server's message; any error
     * shows a generic failure.
     */
    private void addLight(AddDeviceVo addDeviceVo) {
       com.tellevan.stellarWiFi.util.ApiHelper.apiService().addDevices(addDeviceVo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResultData resultData) {
                        if (resultData.isOk()) {
                            T.showShort("添加成功");
                        } else {
                            T.showShort(resultData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showShort("添加失败");
                    }
                });
    }

    /**
     * Registers a scanned light, using its MAC as both identifier and name and its reported
     * software version.
     */
    public void addList(Light light) {
        AddDeviceVo addDeviceVo = new AddDeviceVo();
        addDeviceVo.setDevType(4097);
        addDeviceVo.setHardware(2);
        addDeviceVo.setMac(light.getMac());
        addDeviceVo.setSoftware(light.getSoftVer());
        addDeviceVo.setName(light.getMac());
        addLight(addDeviceVo);
    }

    /**
     * Opens the connect-success screen directly.
     */
    public void jump_success(View view) {
        startActivity(new Intent(this, AD10_ConnectSuccess.class));
    }
}
