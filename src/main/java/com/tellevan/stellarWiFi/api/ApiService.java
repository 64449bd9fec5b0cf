/*
 * Declares the backend's REST endpoints as a Retrofit interface: account calls under auth/,
 * device, task and lamp calls under devices/ keyed by the device MAC, and calls for shortcuts,
 * device sharing and Alexa binding. Paths are relative to the Retrofit base URL, {name} segments
 * are filled from @Path arguments, and @Body objects are sent as the request body. All but login2
 * and postFeedBack return an RxJava Single of ResultData, whose code callers check;
 * StartAmazonActivity treats 0 as success. destroyAccount uses @HTTP because Retrofit's @DELETE
 * allows no body, and postFeedBack takes its full address from @Url.
 */
package com.tellevan.stellarWiFi.api;

import com.tellevan.stellarWiFi.vo.AddDeviceVo;
import com.tellevan.stellarWiFi.vo.AddSharedDevicesVo;
import com.tellevan.stellarWiFi.vo.AddShortcutVo;
import com.tellevan.stellarWiFi.vo.AddTaskReturnVo;
import com.tellevan.stellarWiFi.vo.BindingAlexaVo;
import com.tellevan.stellarWiFi.vo.CancelSharedDevices;
import com.tellevan.stellarWiFi.vo.ChangPhoneNumberVo;
import com.tellevan.stellarWiFi.vo.ChangeDeviceMessageVo;
import com.tellevan.stellarWiFi.vo.ChangeEmailVo;
import com.tellevan.stellarWiFi.vo.ChangeHeaderImageVo;
import com.tellevan.stellarWiFi.vo.ChangeLamSceneVo;
import com.tellevan.stellarWiFi.vo.ChangeLampCCTVo;
import com.tellevan.stellarWiFi.vo.ChangeLampColorVo;
import com.tellevan.stellarWiFi.vo.ChangeLampLightenesseVo;
import com.tellevan.stellarWiFi.vo.ChangeNicknamelVo;
import com.tellevan.stellarWiFi.vo.ChangePasswordVo;
import com.tellevan.stellarWiFi.vo.DestroyAccountVo;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.FeedBackVo;
import com.tellevan.stellarWiFi.vo.FeedbackMessageVo;
import com.tellevan.stellarWiFi.vo.ForgetPassWordVo;
import com.tellevan.stellarWiFi.vo.GetCodeEmailVo;
import com.tellevan.stellarWiFi.vo.GetCodePhoneVo;
import com.tellevan.stellarWiFi.vo.LoginInfoVo;
import com.tellevan.stellarWiFi.vo.ModeVo;
import com.tellevan.stellarWiFi.vo.RequestVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.SharedDevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;
import com.tellevan.stellarWiFi.vo.SubscribeVo;
import com.tellevan.stellarWiFi.vo.UserVo;
import com.tellevan.stellarWiFi.vo.changeLampState;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiService {

	/* 注销账户，DELETE请求带请求体*/
	@HTTP(method = "DELETE", path = "auth/destroy_account", hasBody = true)
	Single<ResultData> destroyAccount(@Body DestroyAccountVo destroyAccountVo);

	/* 获取用户信息*/
	@GET("auth/info")
	Single<ResultData<UserVo>> getOwnUserInfo();

	/* 登录*/
	@POST("auth/login")
	Single<ResultData<UserVo>> login(@Body LoginInfoVo loginInfoVo);

	/**
	 * Same POST auth/login as login, but returns a Retrofit Call, which the caller runs with
	 * execute() or enqueue() instead of subscribing. Because its return type is not Single,
	 * ApiServiceProxy invokes it directly and logs no analytics for it.
	 */
	@POST("auth/login")
	Call<ResultData<UserVo>> login2(@Body LoginInfoVo loginInfoVo);

	/* 获取指定用户信息*/
	@GET("auth/info/{userId}")
	Single<ResultData<UserVo>> getUserInfo(@Path("userId") String userId);

	/* 注册*/
	@POST("auth/register")
	Single<ResultData> request(@Body RequestVo requestVo);

	/* 设置订阅*/
	@PUT("auth/info/subscribe")
	Single<ResultData> setSubscribe(@Body SubscribeVo subscribeBody);

	/* 获取所有添加的设备*/
	@GET("devices")
	Single<ResultData<List<DevicesVo>>> getAllDevices();

	/* addTask*/
	@POST("devices/{devMac}/task_list")
	Single<ResultData<AddTaskReturnVo>> addTask(@Path("devMac") String devMac, @Body DevicesTaskVo devicesTaskVo);

	/* deleteTask*/
	@DELETE("devices/{devMac}/task_list/{taskId}")
	Single<ResultData> deleteTask(@Path("devMac") String devMac, @Path("taskId") String taskId);

	/* changeTask*/
	@PUT("devices/{devMac}/task_list/{taskId}")
	Single<ResultData> changeTask(@Path("devMac") String devMac, @Path("taskId") String taskId, @Body DevicesTaskVo devicesTaskVo);

	/* 获取设备的所有Task*/
	@GET("devices/{devMac}/task_list")
	Single<ResultData<List<DevicesTaskVo>>> getTaskList(@Path("devMac") String devMac);

	/* openTask*/
	@PUT("devices/{devMac}/task_list/{taskId}/enable")
	Single<ResultData> openTask(@Path("devMac") String devMac, @Path("taskId") String taskId);

	/* closeTask*/
	@PUT("devices/{devMac}/task_list/{taskId}/disable")
	Single<ResultData> closeTask(@Path("devMac") String devMac, @Path("taskId") String taskId);

	/* upgrade start*/
	@POST("devices/{devMac}/upgrade/start")
	Single<ResultData> startDevicesUpgrade(@Path("devMac") String devMac);

	/* upgrade stop*/
	@POST("devices/{devMac}/upgrade/stop")
	Single<ResultData> stoptDevicesUpgrade(@Path("devMac") String devMac);

	/* changeDeviceMessage */
	@PUT("devices/{devMac}")
	Single<ResultData> changeDeviceMessage(@Path("devMac") String devMac, @Body ChangeDeviceMessageVo changeDeviceMessageVo);

	/* get properties*/
	@GET("devices/{devMac}")
	Single<ResultData<DevicesVo>> queryDeviceProperties(@Path("devMac") String devMac);

	/* changeLampState*/
	@PUT("devices/{devMac}/switcher")
	Single<ResultData> changeLampState(@Path("devMac") String devMac, @Body changeLampState changeLampStateVo);

	/* changeLampLightenesse*/
	@PUT("devices/{devMac}/bright")
	Single<ResultData> changeLampLightenesse(@Path("devMac") String devMac, @Body ChangeLampLightenesseVo changeLampLightenesseVo);

	/* changeLampColor*/
	@PUT("devices/{devMac}/color")
	Single<ResultData> setLampColor(@Path("devMac") String devMac, @Body ChangeLampColorVo changeLampColorVo);

	/* changeLampCCT*/
	@PUT("devices/{devMac}/cct")
	Single<ResultData> setLampCCT(@Path("devMac") String devMac, @Body ChangeLampCCTVo changeLampCCTVo);

	/* setLampScene*/
	@PUT("devices/{devMac}/scene")
	Single<ResultData> setLamScene(@Path("devMac") String devMac, @Body ChangeLamSceneVo changeLamSceneVo);

	/* 设备复位*/
	@PUT("devices/{devMac}/reset")
	Single<ResultData> reset(@Path("devMac") String devMac);

	/* setMode*/
	@PUT("devices/{devMac}/mode")
	Single<ResultData> setMode(@Path("devMac") String devMac, @Body ModeVo modeVo);

	/* changeNicknamel */
	@PUT("auth/info/nickname")
	Single<ResultData> changeNicknamel(@Body ChangeNicknamelVo changeNicknamelVo);

	/* changeEmail */
	@PUT("auth/info/change_email")
	Single<ResultData> changeEmail(@Body ChangeEmailVo changeEmailVo);

	/* changePhoneNumber */
	@PUT("auth/info/change_phonenumber")
	Single<ResultData> changePhoneNumber(@Body ChangPhoneNumberVo changePhoneNumberVo);

	/* changePassword */
	@PUT("auth/info/change_password")
	Single<ResultData> changePassword(@Body ChangePasswordVo changePasswordVo);

	/* changeHeaderImage */
	@PUT("auth/info/header_image")
	Single<ResultData> changeHeaderImage(@Body ChangeHeaderImageVo changeHeaderImageVo);

	/* getCodeEmail */
	@POST("auth/info/get_code_email")
	Single<ResultData> getCodeEmailResetPossWord(@Body GetCodeEmailVo getCodeEmailBody);

	/* getCodePhone */
	@POST("auth/info/get_code_phone")
	Single<ResultData> getCodePhoneResetPossWord(@Body GetCodePhoneVo getCodePhoneBody);

	/* getCodeEmail */
	@POST("auth/forget/get_code_email")
	Single<ResultData> getCodeEmailForgetPossWord(@Body GetCodeEmailVo getCodeEmailBody);

	/* getCodePhone */
	@POST("auth/forget/get_code_phone")
	Single<ResultData> getCodePhoneForgetPossWord(@Body GetCodePhoneVo getCodePhoneBody);

	/* forgetPassWord */
	@POST("auth/forget")
	Single<ResultData> forgetPassWord(@Body ForgetPassWordVo forgetPassWordVo);

	/* addShortCut */
	@POST("shortcut")
	Single<ResultData<String>> addShortcut(@Body AddShortcutVo addShortcutVo);

	/* getShortcuts */
	@GET("shortcut")
	Single<ResultData<List<Shortcuts>>> getAllShortcutList();

	/* getShortcut */
	@GET("shortcut/{shortcutId}")
	Single<ResultData<Shortcuts>> getSingleShortcut(@Path("shortcutId") String shortcutId);

	/* deleteShortcut */
	@DELETE("shortcut/{shortcutId}")
	Single<ResultData> deleteShortcut(@Path("shortcutId") String shortcutId);

	/* switchShortcut */
	@PUT("shortcut/{shortcutId}/enable")
	Single<ResultData> switchShortcut(@Path("shortcutId") String shortcutId);

	/* closeShortcut */
	@PUT("shortcut/{shortcutId}/disable")
	Single<ResultData> closeShortcut(@Path("shortcutId") String shortcutId);

	/* changeShortcut */
	@PUT("shortcut/{shortcutId}")
	Single<ResultData> changeShortcut(@Path("shortcutId") String shortcutId, @Body AddShortcutVo addShortcutVo);

	/* addSharedDevices */
	@POST("devices/share/add")
	Single<ResultData> addSharedDevices(@Body AddSharedDevicesVo addSharedDevicesVo);

	/* getSharedDevices */
	@GET("devices/share/list")
	Single<ResultData<List<SharedDevicesVo>>> getSharedDevices();

	/* cancelSharedDevices */
	@PUT("devices/share/cancel_share")
	Single<ResultData> cancelSharedDevices(@Body CancelSharedDevices cancelSharedDevices);

	/* 反馈
	*  @Headers : token
	* */
	@Headers("PRIVATE-TOKEN:YOUR_PRIVATE_TOKEN")
	@POST
	Single<FeedbackMessageVo> postFeedBack(@Url String url, @Body FeedBackVo feedBackVo);

	/* 绑定Amazon */
	@PUT("auth/third_part/binding_alexa")
	Single<ResultData> bindingAlexa(@Body BindingAlexaVo bindAlexaVo);

	/* 解绑Amazon */
	@PUT("auth/third_part/unbinding_alexa")
	Single<ResultData> unBindingAlexa();

	/* addDevices*/
	@POST("devices")
	Single<ResultData> addDevices(@Body AddDeviceVo addDeviceVo);

	/* deleteDevice*/
	@DELETE("devices/{devMac}")
	Single<ResultData> deleteDevice(@Path("devMac") String devMac);
}
