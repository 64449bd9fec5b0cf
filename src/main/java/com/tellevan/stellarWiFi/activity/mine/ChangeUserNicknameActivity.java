/*
 * Lets the user edit their nickname. The field's content verifier also drives the confirm button.
 * The button is disabled while the text equals the current nickname and is otherwise enabled only
 * when RegularUtil.checkNickName accepts it. Confirming sends the text. An ok reply updates the
 * locally held nickname and closes the screen, while a rejection or an error shows a toast and
 * leaves the screen open.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.ChangeNicknamelVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeUserNicknameActivity extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.ce_user_nick_name)
    CustomEditText mNickName;
    @BindView(R.id.tv_determine)
    LoadingTextView mDetermine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_nickname);
        mTitleBar.setBackClickListener(() -> finish());
        // The verifier updates the button as a side effect, then returns the format check as the
        // field's own validity result.
        mNickName.setContentVerify(s -> {
            setDetermine(s);
            return RegularUtil.checkNickName(s);
        });
        // Prefills the field with the current nickname; clearFocus keeps the field from holding
        // focus when the screen opens.
        mNickName.setCustomEditText(UserInfoDataCenter.getInstance().getUserInfo().getNickname());
        mNickName.clearFocus();
    }

    /**
     * Uses an exact, case-sensitive String.equals. With a current nickname of "Ann", typing "Ann"
     * disables the button, and "Anna" enables it only if checkNickName("Anna") is true.
     */
    private void setDetermine(String s){
        if (s.equals(UserInfoDataCenter.getInstance().getUserInfo().getNickname())){
            mDetermine.setEnabled(false);
        }else {
            mDetermine.setEnabled(RegularUtil.checkNickName(s));
        }

    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_determine)
    void onDetermineClicked() {
        mDetermine.startLoading();
        // The text is read before the request so the success path stores exactly what was sent.
        String text = mNickName.getText();
        ApiHelper.apiService().changeNicknamel(new ChangeNicknamelVo(text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultData -> {
                    // Loading is stopped first in both handlers, so the button leaves its loading
                    // state whatever the outcome.
                    mDetermine.stopLoading();
                    if (resultData.isOk()){
                        UserInfoDataCenter.getInstance().setNickname(text);
                        ToastUtils.showShort(ChangeUserNicknameActivity.this,getString(R.string.change_nicknage_success));
                        finish();
                    }else {
                        TellevanToastUtils.showShort(this,getString(R.string.change_nickname_failed) +": "+ resultData.getMsg());
                    }
                }, throwable -> {
                    mDetermine.stopLoading();
                    throwable.printStackTrace();
                    TellevanToastUtils.showShort(this,getString(R.string.change_nickname_failed)+": "+throwable.getMessage());
                });

    }
}
