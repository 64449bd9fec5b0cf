/*
 * Lets the user pick one or more shareable devices from a list and share them to a phone or email
 * account. Devices come from ShareDeviceDataCenter, and the selection lives in mSelectDevices,
 * which the row provider reads and changes through MySelectInterface. Every change in the
 * selection, the account's validity or the account type rechecks whether the share button is
 * enabled. The choose_type button toggles between phone and email mode and keeps the text typed in
 * each mode separately. The share call runs on an IO thread, and its result is handled on the main
 * thread.
 */
package com.tellevan.stellarWiFi.activity.share_device;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gcssloop.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.share_device.bean.FooterObj;
import com.tellevan.stellarWiFi.activity.share_device.dialog.ChooseAccountTypeDialog;
import com.tellevan.stellarWiFi.activity.share_device.provider.AddSharedDeviceProvider;
import com.tellevan.stellarWiFi.activity.share_device.provider.EmptyFooterProvider;
import com.tellevan.stellarWiFi.data.ShareDeviceDataCenter;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.DevicesVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddShareDeviceActivity extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.empty)
    View mEmpty;
    @BindView(R.id.ce_account)
    CustomEditText mAccount;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.spinner)
    RecyclerView mAccountSpinner;
    @BindView(R.id.add_share)
    LoadingTextView mAddShare;
    @BindView(R.id.choose_type)
    TextView tvChooseType;

    private ChooseAccountTypeDialog mAccountTypeDialog;
    private HeaderFooterAdapter mHeaderFooterAdapter;

    //分享账号类型（0：手机号，1：邮箱）
    private int loginType = 0;
    private int LOGIN_TYPE_PHONE = 0;
    private int LOGIN_TYPE_EMAIL = 1;

    /**
     * These hold the text last typed in phone mode and in email mode, so switching back restores
     * it; both start empty.
     */
    private String tPhome = "";
    private String tEmail = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_share_device);
        mTitleBar.setBackClickListener(() -> finish());

        mHeaderFooterAdapter = new HeaderFooterAdapter();
        mHeaderFooterAdapter.register(DevicesVo.class, new AddSharedDeviceProvider(this, new MySelectInterface()));
        mHeaderFooterAdapter.registerFooter(new FooterObj(), new EmptyFooterProvider(this));
        // The observer is attached before the devices are added, so a change notification from
        // addDatas reaches mAdapterDataObserver.
        mHeaderFooterAdapter.registerAdapterDataObserver(mAdapterDataObserver);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mHeaderFooterAdapter);

        List<DevicesVo> devices = ShareDeviceDataCenter.getInstance().getCanShareDevices();
        // A null or empty device list is skipped, so addDatas is never called with an empty list.
        if (null != devices && devices.size() > 0) {
            mHeaderFooterAdapter.addDatas(devices);
        }

        // Each change in the account's validity rechecks whether the share button is enabled.
        mAccount.setVerifyChangedListener(verify -> confirmEnable());

        // Chooses the starting mode by locale: phone in China, email elsewhere. Either call first
        // stores the current account text into the other mode's slot.
        if (LanguageUtils.isChina()) {
            setPhoneAccount();
        } else {
            setEmailAccount();
        }
    }


    /**
     * Switches to phone mode. It first saves the email-mode text into tEmail, then changes the
     * account type and restores tPhome. The label is set to offer the other mode, email. Saving
     * before setCustomEditText matters: saving afterwards would overwrite tEmail with the phone
     * text.
     */
    private void setPhoneAccount() {
        tEmail = mAccount.getText();
        loginType = LOGIN_TYPE_PHONE;
        mAccount.setAccountType(CustomEditText.AccountType.PHONE);
        confirmEnable();
        tvChooseType.setText(R.string.mailbox_sharing);
        // Phone mode installs a no-op prefix click listener, while email mode passes null to
        // remove it.
        mAccount.setPrefixClickedListener(() -> {}, AddShareDeviceActivity.this);
        mAccount.setCustomEditText(tPhome);
    }

    /**
     * The email counterpart of setPhoneAccount: it saves the phone text into tPhome, sets the
     * email hint and then restores tEmail.
     */
    private void setEmailAccount() {
        tPhome = mAccount.getText();
        loginType = LOGIN_TYPE_EMAIL;
        mAccount.setAccountType(CustomEditText.AccountType.MAILBOX);
        confirmEnable();
        tvChooseType.setText(R.string.mobile_sharing);
        mAccount.setPrefixClickedListener(null, null);
        mAccount.setContentHintStr(getResources().getString(R.string.another_email));
        mAccount.setCustomEditText(tEmail);
    }

    /**
     * Holds the devices the user has ticked. contains and remove match entries through
     * DevicesVo.equals.
     */
    List<DevicesVo> mSelectDevices = new ArrayList<>();

    private void confirmEnable() {
        // Enabled only when the account passes validation and at least one device is selected; for
        // example, a valid phone with 0 devices leaves the button disabled.
        mAddShare.setEnabled(mAccount.isVerifySuccess() && mSelectDevices.size() > 0);
    }

    private class MySelectInterface implements AddSharedDeviceProvider.SelectInterface {

        @Override
        public boolean isSelect(DevicesVo devicesVo) {
            return mSelectDevices.contains(devicesVo);
        }

        @Override
        public void onSelectChanged(DevicesVo devicesVo, boolean select) {
            // The provider calls this when a row's selection flips, and the button state is
            // rechecked after every add or remove.
            if (select) {
                mSelectDevices.add(devicesVo);
            } else {
                mSelectDevices.remove(devicesVo);
            }
            confirmEnable();
        }
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.add_share)
    void onShareClick() {
        String phone = mAccount.getText();
        String cid = mAccount.getPrefixText();
        // The prefix text is sent as cid only in phone mode; in email mode cid is forced to empty.
        if(loginType==LOGIN_TYPE_EMAIL){
            cid="";
        }
        mAddShare.startLoading();
        // The call runs on the IO scheduler and returns to the main thread, and doFinally stops
        // the loading state on success, on a false result and on error alike. A true result shows
        // a toast and closes the screen, while false or any error shows the same failure message
        // and keeps the input.
        ShareDeviceDataCenter.getInstance().addShareDevice(phone, cid, mSelectDevices)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mAddShare.stopLoading())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        ToastUtils.showShort(this, getString(R.string.share_success));
                        finish();
                    } else {
                        TellevanToastUtils.showShort(this, getString(R.string.share_failed));
                    }
                }, e -> TellevanToastUtils.showShort(this, getString(R.string.share_failed)));
    }

    /**
     * Shows the list and the share button when the adapter has data, and the empty view otherwise.
     * Only onChanged is overridden, so range notifications such as item insertions do not update
     * the visibility.
     */
    RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (mHeaderFooterAdapter.getDatas().size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mAddShare.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
                mAddShare.setVisibility(View.VISIBLE);
            }
        }
    };

    @OnClick(R.id.choose_type)
    void chooseType() {

        // Toggles to the opposite of the current loginType.
        if(loginType==LOGIN_TYPE_EMAIL){
            setPhoneAccount();
        }else{
            setEmailAccount();
        }
    }
}
