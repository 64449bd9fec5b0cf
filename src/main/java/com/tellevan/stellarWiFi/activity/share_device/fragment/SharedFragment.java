/*
 * Lists the devices this user shares with others, grouped under one header row per user id. It
 * shows an empty view when the adapter holds nothing, and its button opens AddShareDeviceActivity.
 * A pull or the initial auto refresh asks ShareDeviceDataCenter to reload. The observed result
 * goes through getConvertData, which names each device from AllDeviceDataCenter's cache, and then
 * replaces the adapter contents, which also ends the refresh. Deleting a row is confirmed through
 * a reused CancelSharedDialog, which then cancels the share for that user id and device MAC and
 * reports the outcome as a toast.
 */
package com.tellevan.stellarWiFi.activity.share_device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gcssloop.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.share_device.AddShareDeviceActivity;
import com.tellevan.stellarWiFi.activity.share_device.bean.FooterObj;
import com.tellevan.stellarWiFi.activity.share_device.bean.ShareUserBean;
import com.tellevan.stellarWiFi.activity.share_device.dialog.CancelSharedDialog;
import com.tellevan.stellarWiFi.activity.share_device.provider.EmptyFooterProvider;
import com.tellevan.stellarWiFi.activity.share_device.provider.SharedDeviceProvider;
import com.tellevan.stellarWiFi.activity.share_device.provider.SharedUserProvider;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.ShareDeviceDataCenter;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.SharedDevicesVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SharedFragment extends Fragment implements SharedDeviceProvider.SharedDeviceDeleteListener {

    private HeaderFooterAdapter mHeaderFooterAdapter;

    private RecyclerView mRecyclerView;

    private SmartRefreshLayout mRefreshLayout;

    private LoadingTextView mAddShare;

    private View mEmpty;

    CancelSharedDialog cancelSharedDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shared, container, false);
        mEmpty = view.findViewById(R.id.empty);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mAddShare = view.findViewById(R.id.add_share);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mAddShare.setOnClickListener(this::onAddShareClicked);

        // The spinner stays until setData receives data from the observer registered in
        // onActivityCreated.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> ShareDeviceDataCenter.getInstance().loadSharedDeviceData());
        // Fires the refresh listener 300 ms after the view is built, which loads the first data.
        mRefreshLayout.autoRefresh(300);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mHeaderFooterAdapter = new HeaderFooterAdapter();
        mHeaderFooterAdapter.register(ShareUserBean.class, new SharedUserProvider(getContext()));
        // Rows are chosen by item class: ShareUserBean headers and SharedDevicesVo rows, plus a
        // FooterObj footer.
        mHeaderFooterAdapter.register(SharedDevicesVo.class, new SharedDeviceProvider(getContext(), this));
        mHeaderFooterAdapter.registerFooter(new FooterObj(), new EmptyFooterProvider(getContext()));

        mHeaderFooterAdapter.registerAdapterDataObserver(mAdapterDataObserver);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mHeaderFooterAdapter);

        ShareDeviceDataCenter.getInstance().observerSharedDevice().observe(this, sharedDevicesVos -> {
            setData(sharedDevicesVos);
        });
    }

    private void setData(List<SharedDevicesVo> sharedDevicesVos) {
        // Any emission, including null, ends the refresh spinner before the list is replaced.
        mRefreshLayout.finishRefresh();
        mHeaderFooterAdapter.clearDatas();
        if (sharedDevicesVos == null){
            return;
        }
        mHeaderFooterAdapter.addDatas(getConvertData(sharedDevicesVos));
    }

    /**
     * 将分享数据按用户分组转换成需要展示的数据。
     * 在每组数据前面增加一个用户对象
     * @return 转换后的数据集
     */
    public List<Object> getConvertData(List<SharedDevicesVo> shareDevices){
        List<Object> shareDevicesList = new ArrayList<>();
        // Null or empty input returns an empty list without reading the device cache.
        if (shareDevices == null || shareDevices.size() == 0){
            return shareDevicesList;
        }
        // Device names come from AllDeviceDataCenter's cache, indexed by MAC; if two cached
        // devices share a MAC, the later one wins.
        List<DevicesVo> devicesVos = AllDeviceDataCenter.getInstance().getALLDevicesCache();
        Map<String, DevicesVo> devicesVoMap = new HashMap<>();
        if (devicesVos != null) {
            for (DevicesVo devicesVo : devicesVos) {
                devicesVoMap.put(devicesVo.getMac(), devicesVo);
            }
        }
        // TreeMap orders the groups by user id in natural String order, whatever the input order.
        // Natural ordering also rejects null keys, so every record needs a non-null user id.
        Map<String, List<SharedDevicesVo>> shareList = new TreeMap<>();
        for (SharedDevicesVo shareDevice : shareDevices) {
            DevicesVo vo = devicesVoMap.get(shareDevice.getDeviceMac());
            /**
             * 需要用devicesVos的设备名，删除设备后没有明细了，就用设备mac展示
             */
            if (vo == null || TextUtils.isEmpty(vo.getName())) {
                // The input records are changed in place, so the name set here stays on the
                // objects the observer delivered.
                shareDevice.setDeviceName(shareDevice.getDeviceMac());
            } else {
                shareDevice.setDeviceName(vo.getName());
            }
            // Within a user's group, records keep their input order.
            List<SharedDevicesVo> userDeviceList = shareList.get(shareDevice.getUserId());
            if (userDeviceList == null) {
                userDeviceList = new ArrayList<>();
                shareList.put(shareDevice.getUserId(), userDeviceList);
            }
            userDeviceList.add(shareDevice);
        }

        // Example: records (u2, A), (u1, B), (u2, C) become header u1, B, header u2, A, C, where
        // each header is ShareUserBean(userId, true).
        Set<String> strings = shareList.keySet();
        for (String user :
                strings) {
            ShareUserBean bean = new ShareUserBean(user, true);
            shareDevicesList.add(bean);
            List<SharedDevicesVo> sharedDevicesVos = shareList.get(user);
            shareDevicesList.addAll(sharedDevicesVos);
        }

        return shareDevicesList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHeaderFooterAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
    }

    RecyclerView.AdapterDataObserver mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Only whole-set change notifications toggle visibility; with zero items the list is
            // hidden and the empty view is shown.
            if (mHeaderFooterAdapter.getDatas().size() == 0){
                mRecyclerView.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
            }
        }
    };

    private void onAddShareClicked(View view) {
        startActivity(new Intent(getContext(), AddShareDeviceActivity.class));
    }

    @Override
    public void onDelete(SharedDevicesVo sharedDevicesVo) {
        if (cancelSharedDialog == null) {
            // One dialog instance serves every delete, and its listener is replaced below on each
            // call.
            cancelSharedDialog = new CancelSharedDialog();
        }
        cancelSharedDialog.setDeleteConfirmListener(() ->
                ShareDeviceDataCenter.getInstance().cancelSharedDevices(sharedDevicesVo.getUserId(), sharedDevicesVo.getDeviceMac()).subscribe(aBoolean -> {
                    // A result that arrives after the fragment is detached is dropped, since
                    // getString and getContext need the fragment attached.
                    if (!isAdded()) {
                        return;
                    }
                    if (aBoolean){
                        ToastUtils.showShort(getContext(), getString(R.string.delete_success));
                    } else {
                        TellevanToastUtils.showShort(getContext(), getString(R.string.delete_fail));
                    }
                }, throwable -> {
                    if (!isAdded()) {
                        return;
                    }
                    TellevanToastUtils.showShort(getContext(), getString(R.string.delete_fail) + " " + throwable.getMessage());
                }));
        // A dialog still showing from an earlier request is closed before the instance is shown
        // again.
        if (cancelSharedDialog.isAdded()) {
            cancelSharedDialog.dismiss();
        }
        cancelSharedDialog.show(getFragmentManager(), "CancelSharedDialog", getString(R.string.cancel_shared_title));
    }
}
