/*
 * Profile screen whose labels come from the user cached in UserInfoDataCenter. Changes go to the
 * server first through ApiHelper.apiService(), on an io thread with results handled on the main
 * thread, and the cache changes only when the server accepts them. The subscribe switch reverts on
 * failure without sending again. A new avatar goes from camera or album into a file, then to S3
 * through AWSUtil, and only then is its key sent to the server. The other rows open their own
 * screens, whose changes show when onResume runs on return.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.account.ChooseLoginActivity;
import com.tellevan.stellarWiFi.app.AppManager;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.data.AllDataCentterUtil;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.fragment.GetHeadPhotoFragment;
import com.tellevan.stellarWiFi.util.AWSUtil;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.HeaderImageUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.view.RuntimeRationale;
import com.tellevan.stellarWiFi.view.SwitchButton;
import com.tellevan.stellarWiFi.vo.ChangeHeaderImageVo;
import com.tellevan.stellarWiFi.vo.SubscribeVo;
import com.tellevan.stellarWiFi.vo.UserVo;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * Account centre: shows avatar, nickname, phone and email, opens the screens that change them,
 * switches the promotional e-mails and logs out.
 */
public class AccountCenterActivity extends BaseActivity {
    /**
     * Request codes that tell the camera's result from the album's in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_ALBUM = 2;

    @BindView(R.id.mytoolbar)
    MyToolBar mytoolbar;
    @BindView(R.id.iv_head_portrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_change_phonenumber)
    TextView tvChangePhonenumber;
    @BindView(R.id.tv_bingding_email)
    TextView tvBingdingEmail;
    @BindView(R.id.tv_receive_promotional_information)
    SwitchButton mSwitchButton;
    @BindView(R.id.btn_logout)
    TextView btnLogout;
    @BindView(R.id.tv_explain_phonenumber)
    TextView mTextViewExplainPhonenumber;
    @BindView(R.id.tv_explain_emal)
    TextView mTextViewExplainEmal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_center);
        // Goes through setSubscribeSwitch, so showing the cached value does not send a request.
        setSubscribeSwitch(UserInfoDataCenter.getInstance().getUserInfo().isSubscribe());
    }

    /**
     * Re-reads the cached user, so changes made on the screens opened from here show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserVo user = UserInfoDataCenter.getInstance().getUserInfo();
        // A null or empty nickname shows the not-set text.
        tvNickname.setText(TextUtils.isEmpty(user.getNickname()) ? getString(R.string.nickname_notset) : user.getNickname());
        tvChangePhonenumber.setText(user.getPhoneNumber());
        tvBingdingEmail.setText(user.getEmail());
        // Only a null email gives the bind label; an empty one shows the email label.
        mTextViewExplainEmal.setText(user.getEmail() == null ? R.string.bind_email : R.string.email);
        HeaderImageUtil.setHeaderImage(ivHeadPortrait);
    }

    /**
     * Sets the switch without sending anything, then listens for the user's changes.
     */
    private void setSubscribeSwitch(boolean checked) {
        // Without clearing the listener first, setChecked would call onSubscribeChanged and send a
        // request, also while a failure is being reverted.
        mSwitchButton.setOnCheckedChangeListener(null);
        mSwitchButton.setChecked(checked);
        mSwitchButton.setOnCheckedChangeListener(this::onSubscribeChanged);
    }

    /**
     * Sends the new choice; on failure the switch goes back to where it was.
     */
    @SuppressLint("CheckResult")
    private void onSubscribeChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is the value the user just chose; the request runs on an io thread and the
        // result arrives on the main thread.
        ApiHelper.apiService().setSubscribe(new SubscribeVo(isChecked))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.isOk()) {
                        // The cache changes only when the server reports success, so the next
                        // onCreate shows the server's state.
                        UserInfoDataCenter.getInstance().setSubscribel(isChecked);
                        ToastUtils.showShort(this, getString(R.string.change_success));
                    } else {
                        // A refusal and a failed request both set the switch back without sending,
                        // then show the reason.
                        setSubscribeSwitch(!isChecked);
                        TellevanToastUtils.showShort(this, getString(R.string.change_failed) + data.getMsg());
                    }
                }, e -> {
                    setSubscribeSwitch(!isChecked);
                    TellevanToastUtils.showShort(this, getString(R.string.change_failed) + e.getMessage());
                });
    }

    /**
     * The avatar row: asks for the camera and storage first, then offers photo or album.
     */
    @OnClick(R.id.rl_1)
    void cPermssion() {
        // Camera and storage must both be granted before the chooser opens; a denial only shows a
        // toast.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(permissions -> {
                    GetHeadPhotoFragment fragment = new GetHeadPhotoFragment();
                    fragment.setSelectListener(which -> {
                        // which 0 is the camera; any other value opens the album.
                        if (which == 0) {
                            // Without EXTRA_OUTPUT the camera returns only a small Bitmap, in the
                            // "data" extra read below.
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM);
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "GetHeadPhotoFragment");
                })
                .onDenied(permissions -> TellevanToastUtils.showShort(this, getString(R.string.no_permission)))
                .start();
    }

    /**
     * Puts the picked picture in a file: the camera's picture as a PNG under the temporary photo
     * folder, the album's picture as AWSUtil's copy. The file is then uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result does nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            File file;
            if (requestCode == REQUEST_PHOTO) {
                // A random UUID name gives every upload its own file and S3 key.
                file = new File(MyConfig.Path.tempPhotoPath, UUID.randomUUID() + MyConfig.PhotoType.PNG);
                // Creates the folder when it is missing; its result is not checked, and a failure
                // surfaces when the stream opens.
                file.getParentFile().mkdirs();
                // The stream is closed after compress even if it throws; a missing "data" extra
                // also throws and lands in the catch below.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else if (requestCode == REQUEST_ALBUM) {
                // The album gives a content Uri, which AWSUtil copies into a file to upload.
                file = AWSUtil.getAWSUtil().copyContentUriToFile(this, data.getData());
            } else {
                // Any other request code is ignored.
                return;
            }
            uploadHeaderImage(file);
        } catch (Exception e) {
            // Any failure, from the file or from the copy, ends in a toast with its message.
            e.printStackTrace();
            TellevanToastUtils.showShort(this, getString(R.string.change_failed) + e.getMessage());
        }
    }

    /**
     * Uploads the file to S3 (key = its name); once stored there the key becomes the user's
     * header image on the server and in the cache, and the avatar is shown again.
     */
    private void uploadHeaderImage(File file) {
        // The key is the file name, for a camera picture a UUID followed by the PNG ending.
        String key = file.getName();
        AWSUtil.getAWSUtil().beginUpload(file.getPath()).setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Only COMPLETED sends the key to the server and only FAILED shows a toast; every
                // other state is ignored.
                if (TransferState.COMPLETED.equals(state)) {
                    changeHeaderImage(key);
                } else if (TransferState.FAILED.equals(state)) {
                    TellevanToastUtils.showShort(AccountCenterActivity.this, getString(R.string.change_failed));
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                // An upload error shows a toast, and the server is not asked to change anything.
                TellevanToastUtils.showShort(AccountCenterActivity.this, getString(R.string.change_failed) + ex.getMessage());
            }
        });
    }

    @SuppressLint("CheckResult")
    private void changeHeaderImage(String key) {
        // The server is asked first; the cache and the avatar change only after it accepts the
        // key.
        ApiHelper.apiService().changeHeaderImage(new ChangeHeaderImageVo(key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data.isOk()) {
                        // The cache gets the new key before the avatar is drawn again.
                        UserInfoDataCenter.getInstance().setHeaderImage(key);
                        HeaderImageUtil.setHeaderImage(ivHeadPortrait);
                        ToastUtils.showShort(this, getString(R.string.change_success));
                    } else {
                        // On refusal the cache keeps the old key and the server's message is
                        // shown.
                        TellevanToastUtils.showShort(this, getString(R.string.change_failed) + data.getMsg());
                    }
                }, e -> TellevanToastUtils.showShort(this, getString(R.string.change_failed) + e.getMessage()));
    }

    /**
     * Rows 2 to 5 and 7 each open their own screen; nothing here waits for a result, and the
     * changes show through onResume on return.
     */
    @OnClick(R.id.rl_2)
    void changeNickName() {
        startActivity(new Intent(this, ChangeUserNicknameActivity.class));
    }

    @OnClick(R.id.rl_3)
    void changePhoneNumber() {
        startActivity(new Intent(this, ChangePhoneNumberActivity.class));
    }

    @OnClick(R.id.rl_4)
    void changePassword() {
        startActivity(new Intent(this, ChangePasswordActivity.class));
    }

    @OnClick(R.id.rl_5)
    void changeEmail() {
        startActivity(new Intent(this, ChangeEmailActivity.class));
    }

    @OnClick(R.id.rl_7)
    void destroyAccount() {
        startActivity(new Intent(this, DestroyAccountActivity.class));
    }

    /**
     * Marks the user logged out, drops the cached devices, shortcuts and shares, closes every
     * screen and opens the login choice.
     */
    @OnClick(R.id.btn_logout)
    void onLogout(View view) {
        // Data is cleared before the screens close, and login is started after finishAllActivity,
        // so it is not among the activities finished.
        AllDataCentterUtil.LogOut();
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, ChooseLoginActivity.class));
    }
}
