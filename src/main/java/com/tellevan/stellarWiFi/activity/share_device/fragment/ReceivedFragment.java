/*
 * Shows the devices others have shared with this user in a refreshable list, and shows an empty
 * view instead of the list when the adapter holds nothing. onActivityCreated builds the adapter,
 * observes ShareDeviceDataCenter's received data and starts a refresh that asks the data center to
 * reload. Each emission replaces the adapter contents. Deleting a row goes through a reused
 * CancelSharedDialog; on confirm, the data center cancels the share by device MAC and the outcome
 * is shown as a toast.
 */
package com.tellevan.stellarWiFi.activity.share_device.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gcssloop.recyclerview.adapter.multitype.HeaderFooterAdapter;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.share_device.bean.FooterObj;
import com.tellevan.stellarWiFi.activity.share_device.bean.ShareUserBean;
import com.tellevan.stellarWiFi.activity.share_device.dialog.CancelSharedDialog;
import com.tellevan.stellarWiFi.activity.share_device.provider.EmptyFooterProvider;
import com.tellevan.stellarWiFi.activity.share_device.provider.ReceivedDeviceProvider;
import com.tellevan.stellarWiFi.activity.share_device.provider.SharedUserProvider;
import com.tellevan.stellarWiFi.data.ShareDeviceDataCenter;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ReceivedFragment extends Fragment implements ReceivedDeviceProvider.ReceivedDeviceDeleteListener {

    private HeaderFooterAdapter mHeaderFooterAdapter;

    private RecyclerView mRecyclerView;

    private SmartRefreshLayout mRefreshLayout;

    private View mEmpty;

    /**
     * One dialog is reused for every delete; onDelete replaces its listener each time.
     */
    CancelSharedDialog cancelSharedDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_received, container, false);
        mEmpty = view.findViewById(R.id.empty);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mHeaderFooterAdapter = new HeaderFooterAdapter();
        // Rows are laid out by item class: ShareUserBean and DevicesVo each have a provider, plus
        // a FooterObj footer.
        mHeaderFooterAdapter.register(ShareUserBean.class, new SharedUserProvider(getContext()));
        mHeaderFooterAdapter.register(DevicesVo.class, new ReceivedDeviceProvider(getContext(), this));
        mHeaderFooterAdapter.registerFooter(new FooterObj(), new EmptyFooterProvider(getContext()));

        // The observer is registered before any data arrives, so the first change already toggles
        // the empty view.
        mHeaderFooterAdapter.registerAdapterDataObserver(mAdapterDataObserver);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mHeaderFooterAdapter);

        ShareDeviceDataCenter.getInstance().observerReceivedData(this).observe(this, datas -> {
            // Each emission replaces the whole list; a null emission leaves it cleared.
            mHeaderFooterAdapter.clearDatas();
            if (datas == null){
                return;
            }
            mHeaderFooterAdapter.addDatas(datas);
        });

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            ShareDeviceDataCenter.getInstance().loadReceivedDevice();
            // The spinner closes after a fixed 1500 ms delay, not when the reload completes.
            mRefreshLayout.finishRefresh(1500);
        });
        // Starts a refresh 300 ms after setup; this triggers the listener above and so the first
        // load.
        mRefreshLayout.autoRefresh(300);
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
            if (mHeaderFooterAdapter.getDatas().size() == 0){
                mRecyclerView.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDelete(DevicesVo devicesVo) {
        if (cancelSharedDialog == null) {
            cancelSharedDialog = new CancelSharedDialog();
        }
        // The listener is replaced on each call, so confirm always acts on the device from the
        // most recent onDelete.
        cancelSharedDialog.setDeleteConfirmListener(() ->
                ShareDeviceDataCenter.getInstance().cancelReceivedSharedDevices(devicesVo.getMac()).subscribe(isDelete -> {
                    // The result can arrive after the fragment is detached, when getContext and
                    // getString cannot be used, so in that case it is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    if (isDelete){
                        ToastUtils.showShort(getContext(), getString(R.string.delete_success));
                    } else {
                        TellevanToastUtils.showShort(getContext(), getString(R.string.delete_fail));
                    }
                }, throwable -> {
                    if (!isAdded()) {
                        return;
                    }
                    // The failure text is delete_fail, a space, and then the error message.
                    TellevanToastUtils.showShort(getContext(), getString(R.string.delete_fail) + " " + throwable.getMessage());
                }));
        // A dialog still showing from an earlier call is dismissed before show reuses the same
        // instance.
        if (cancelSharedDialog.isAdded()) {
            cancelSharedDialog.dismiss();
        }
        cancelSharedDialog.show(getFragmentManager(), "CancelSharedDialog", getString(R.string.cancel_received_title));
    }
}
