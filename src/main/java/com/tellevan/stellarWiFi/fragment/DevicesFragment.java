/*
 * Shows the user's devices as a list filtered by the selected room, and offers add,
 * all-lamp-switch and delete popups. Device data comes from AllDeviceDataCenter through an
 * observer registered in initData, which feeds upDataUi. upDataUi copies each snapshot into
 * mAllDevicesList, updates the switched-on count label, then calls filterDevice to refill the
 * adapter's devicesList for mRoomId and otifyRoom to rebuild the room choices. Updates come from
 * pull-to-refresh, from every onResume and from the 30-second timer, which runs only between
 * onResume and onPause. Picking a room through the popup sets mRoomId, saves it in OperationLog
 * and filters again.
 */
package com.tellevan.stellarWiFi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.add_device.AD01_ChooseType;
import com.tellevan.stellarWiFi.activity.deviceactivity.DeviceSetingActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ProductionImplementShortcuntActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ShortcuntChoiceTimeTypeActivity;
import com.tellevan.stellarWiFi.adapter.RecyclerViewDevicesAdapter;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.OperationLog;
import com.tellevan.stellarWiFi.util.ChoiceRoomPopupWindow;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.SwitchPopupWindow;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.util.countdowntimer.CountDownTimerSupport;
import com.tellevan.stellarWiFi.util.countdowntimer.OnCountDownTimerListener;
import com.tellevan.stellarWiFi.view.MyPopupMenuWindow;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicesFragment extends BaseFragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.bigadd)
    ImageButton bigadd;
    @BindView(R.id.miniadd)
    ImageButton miniadd;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * The adapter gets this exact list instance in initView, and so does the all-switch popup, so
     * it is always cleared and refilled in place and never reassigned.
     */
    ArrayList<DevicesVo> devicesList = new ArrayList<>();
    /**
     * Unfiltered copy of the latest snapshot from the data center, and the source that
     * filterDevice and otifyRoom read from.
     */
    ArrayList<DevicesVo> mAllDevicesList = new ArrayList<DevicesVo>();
    /**
     * Holds room ids, not display names, with 100 first. The room popup keeps this same instance,
     * so otifyRoom changes it in place and then notifies the popup.
     */
    ArrayList<Integer> roomNameList = new ArrayList<>();
    @BindView(R.id.normal_view)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_all_lamp_switch)
    TextView mTvAllLampSwitch;
    @BindView(R.id.root_cl)
    CoordinatorLayout root_cl;
    @BindView(R.id.toolbarlayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.ll_room)
    LinearLayout roomLinearLayout;
    @BindView(R.id.tv_room)
    TextView roomTextView;
    @BindView(R.id.triangle)
    ImageView mImageViewTriangle;
    ChoiceRoomPopupWindow mPopupWindow;
    /**
     * Current room filter, where 100 shows every device. initView sets it from the saved room
     * before any data arrives.
     */
    private int mRoomId;
    PopupWindow popupWindow;
    CountDownTimerSupport mTimer;

    RecyclerViewDevicesAdapter mAdapter;

    /**
     * The title is stored under the key "TEXT"; nothing in this class reads it back.
     */
    public static DevicesFragment getInstance(String title) {
        DevicesFragment sf = new DevicesFragment();
        Bundle args = new Bundle();
        args.putString("TEXT", title);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to come before initView and initTimer, which use the bound views. The
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        initView();

        initTimer();

    }

    private void initTimer() {
        // Built with Integer.MAX_VALUE and a 30 * 1000 ms step. Each tick only triggers a fetch;
        // the new list reaches the screen through the observer in initData.
        mTimer = new CountDownTimerSupport(Integer.MAX_VALUE, 30 * 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // 周期查询
                AllDeviceDataCenter.getInstance().getAllDevices();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here means polling never runs while the fragment is paused; onResume starts it
        // again.
        mTimer.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the data center observer is registered again before polling
        // restarts. The final notify redraws whatever devicesList holds at that point.
        initData();
        mTimer.start(30 * 1000);
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        mAdapter = new RecyclerViewDevicesAdapter(getActivity(), devicesList);
        recyclerView.setAdapter(mAdapter);

        // The refresh spinner is closed later by finishRefresh in upDataUi, when the data center
        // delivers a list.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            initData();
        });


        mAdapter.setOnItemClickListener((view, position) -> {
            // Guards against a position that no longer exists after a poll has refilled and shrunk
            // devicesList.
            if (devicesList.size() <= position) return;
            if (devicesList.get(position).getOnline()) {
                Intent intent = new Intent(getActivity(), DeviceSetingActivity.class);
                intent.putExtra("devicevo_mac", devicesList.get(position).getMac());
                startActivity(intent);
            } else {
                // 弹删除
                initDeletePopupWindow(position);
            }
        });


        // Swaps the big and mini add buttons as the app bar collapses. At offset 0 (fully
        // expanded) the big one shows. Otherwise the mini one takes over once the big button's
        // vertical centre reaches the mini's: for example, big at y=300 with height 80 (centre
        // 340) against mini at y=40 with height 40 (centre 60) swaps only when 340 has dropped to
        // 60 or less. Nothing switches back until the offset returns to 0.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int[] miniaddLocation = new int[2];
            miniadd.getLocationInWindow(miniaddLocation);
            int miniaddHeight = miniadd.getHeight();

            int bigaddHeight = bigadd.getHeight();
            int[] bigaddLocation = new int[2];
            bigadd.getLocationInWindow(bigaddLocation);

            // Background alpha is set to 100 out of 255 on every offset change.
            mCollapsingToolbarLayout.getBackground().setAlpha(100);

            if (verticalOffset == 0) {
                miniadd.setVisibility(View.INVISIBLE);
                bigadd.setVisibility(View.VISIBLE);
                mTvAllLampSwitch.setTextColor(getColor(R.color.white));
            } else {
                if (bigaddLocation[1] + bigaddHeight / 2 <= miniaddLocation[1] + miniaddHeight / 2) {
                    miniadd.setVisibility(View.VISIBLE);
                    bigadd.setVisibility(View.INVISIBLE);
                    mTvAllLampSwitch.setTextColor(getColor(R.color.text_color1));
                }

            }

        });



        // Restores the last saved room, which also sets mRoomId and runs a first, empty filter.
        setRoomTextView(OperationLog.getInstance().getRoomId());
    }

    /**
     * Dims the whole activity window. A value of 0.6 darkens it and 1 restores it; the delete
     * popup's dismiss listener does the restoring.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgcolor;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }


    private void initData() {
        // Uses this fragment as the lifecycle owner, so each delivered list goes to upDataUi.
        AllDeviceDataCenter.getInstance().observAllDevice().observe(this, allDeviceVos -> upDataUi(allDeviceVos));
    }

    private void upDataUi(List<DevicesVo> arrayList) {
        // The spinner is finished before anything else, so it stops even when the list is null.
        smartRefreshLayout.finishRefresh();
        // On a null list the cached devices are cleared but the label and room bar keep their last
        // visibility.
        mAllDevicesList.clear();
        if (arrayList != null) {
            mAllDevicesList.addAll(arrayList);
            int switcherOnSize = 0;
            for (DevicesVo vo : mAllDevicesList) {
                // Counts only devices that are online and switched on. For three devices that are
                // online/on, offline/on and online/off, the label shows 1.
                if (vo.getOnline() && vo.getParameter().switcher) {
                    switcherOnSize++;
                }
            }
            // With no devices at all, the switch label and the room selector are both hidden.
            if (arrayList.size() == 0) {
                mTvAllLampSwitch.setVisibility(View.INVISIBLE);
                roomLinearLayout.setVisibility(View.GONE);
            } else {
                roomLinearLayout.setVisibility(View.VISIBLE);
                mTvAllLampSwitch.setVisibility(View.VISIBLE);
                mTvAllLampSwitch.setText(
                        getString(
                                R.string.the_lamp_has_been_turned_on, switcherOnSize
                        )
                );
            }
        }
        // Filtering and rebuilding the rooms both run even for a null list, which leaves the
        // screen empty.
        filterDevice();
        otifyRoom();

    }

    private void otifyRoom() {
        // The map works as a set, so a room id shared by several devices appears once. For rooms
        // 2, 5, 2 the list becomes 100 followed by 2 and 5, in the map's key order.
        Map<Integer, Integer> roomMap = new HashMap<>();
        for (DevicesVo vo : mAllDevicesList) {
            roomMap.put(vo.getRoomId(), (Integer) vo.getRoomId());
        }
        roomNameList.clear();
        // 100 stands for "all rooms"
        roomNameList.add(100);
        roomNameList.addAll(roomMap.keySet());
        // The popup exists only after the first choseRoom call; before that, the rebuilt list is
        // simply read when the popup is created.
        if (mPopupWindow != null) {
            mPopupWindow.notifyDataChanged();
        }
    }

    @OnClick({R.id.tv_room, R.id.triangle})
    public void choseRoom() {
        // Created once and handed roomNameList by reference, so later rebuilds reach it through
        // notifyDataChanged rather than by creating a new popup.
        if (mPopupWindow == null) {
            mPopupWindow = ChoiceRoomPopupWindow.getChoiceRoomPopupWindow(getActivity(),
                    mImageViewTriangle, roomNameList,
                    (view, position, parent)
                    -> setRomm(position)
            );
        }
        mPopupWindow.show(roomLinearLayout);

    }

    /**
     * The argument is an index into roomNameList, not a room id. The popup closes, the label and
     * filter update, and the chosen id is saved so initView restores it next time.
     */
    private boolean setRomm(int i) {
        mPopupWindow.dismiss();
        setRoomTextView(roomNameList.get(i));
        OperationLog.getInstance().saveRoomId(roomNameList.get(i));

        return true;
    }

    private void setRoomTextView(int roomId) {
        // RoomNameUtils turns the id into the text shown, and storing mRoomId before filterDevice
        // is what makes the new filter take effect.
        roomTextView.setText(RoomNameUtils.findById(roomId));
        mRoomId = roomId;
        filterDevice();

    }

    private void filterDevice() {
        devicesList.clear();
        // The all-rooms case copies every device, including those with no room id.
        if (mRoomId == 100) {
            devicesList.addAll(mAllDevicesList);
            mAdapter.notifyDataSetChanged();
            return;
        }
        for (DevicesVo vo : mAllDevicesList) {
            // The null check stops a null Integer from being unboxed by ==. Devices without a room
            // therefore show only under all rooms.
            if (vo.getRoomId() != null && vo.getRoomId() == mRoomId) {
                devicesList.add(vo);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    @Override
    public int getContentView() {
        // Layout resource that the base fragment inflates for this screen.
        return R.layout.fragment_devices;
    }


    @OnClick({R.id.miniadd, R.id.bigadd})
    public void onViewClicked(View view) {
        // Each item carries a string id that the click listener below matches on. The second item
        // is labelled create_automation but carries menu_create_shortcut as its id.
        List<MyPopupMenuWindow.PopuItem> titles = new ArrayList<MyPopupMenuWindow.PopuItem>();
        titles.add(new MyPopupMenuWindow.PopuItem(null, R.string.create_scenarios, R.string.create_scenarios));
        titles.add(new MyPopupMenuWindow.PopuItem(null, R.string.create_automation, R.string.menu_create_shortcut));
        titles.add(new MyPopupMenuWindow.PopuItem(null, R.string.menu_add_device, R.string.menu_add_device));
        MyPopupMenuWindow menuWindow = new MyPopupMenuWindow(getActivity(), titles);
        // The big button drops the menu 90dp to the left. The mini button uses 70dp to the left
        // and 15dp up.
        if (bigadd == view)
            menuWindow.showAsDropDown(view, DisplayUtil.dip2px(view.getContext(), -90f), 0);
        else
            menuWindow.showAsDropDown(view, DisplayUtil.dip2px(view.getContext(), -70f), DisplayUtil.dip2px(view.getContext(), -15f));
        // Dispatch uses the item id reported by the menu, compared against the items' string ids.
        // Any other id does nothing.
        menuWindow.setOnItemClickListener((parent, view1, position, id) -> {
            if (id == R.string.menu_create_shortcut) {
                Intent intent = new Intent(getActivity(), ShortcuntChoiceTimeTypeActivity.class);
                startActivity(intent);
            } else if (id == R.string.menu_add_device) {
                Intent intent = new Intent(getActivity(), AD01_ChooseType.class);
                startActivity(intent);
            } else if (id == R.string.create_scenarios) {
                Intent intent = new Intent(getActivity(), ProductionImplementShortcuntActivity.class);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.tv_all_lamp_switch)
    public void onViewAllLampSwitch() {
        if (popupWindow == null) {
            // Created once with the devicesList instance. Because that list is refilled in place,
            // later shows use the current filtered devices.
            popupWindow = SwitchPopupWindow.getAllDevicesSwitchPopupWindow(getActivity(), devicesList);
        }
        popupWindow.showAtLocation(root_cl, Gravity.CENTER, 0, 0);
    }

    private void initDeletePopupWindow(int position) {
        DevicesVo device = devicesList.get(position);
        View inflate = getLayoutInflater().inflate(R.layout.popup_window_delete, null, false);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is dimmed before the popup shows, and the dismiss listener set below undims
        // it however the popup closes.
        darkenBackground(0.6f);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.animTranslate);
        popupWindow.setOnDismissListener(() -> darkenBackground(1f));

        // 删除
        Button delete_btn = inflate.findViewById(R.id.delete_btn);
        delete_btn.setOnClickListener(click -> {
            // The device is taken when the popup opens, so a poll that rebuilds devicesList
            // meanwhile doesn't change which device is deleted.
            AllDeviceDataCenter.getInstance().deleteDevice(device)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(a -> {
                                // Only a true result closes the popup. On false, or on an error,
                                // it stays open and a failure toast is shown; for an error, the
                                // exception message is appended.
                                if (a) {
                                    popupWindow.dismiss();
                                    ToastUtils.showShort(getContext(), getString(R.string.delete_success));
                                } else {
                                    TellevanToastUtils.showShort(getContext(), getString(R.string.delete_fail));
                                }
                            }
                            , b -> {
                                TellevanToastUtils.showShort(getContext(), getString(R.string.delete_fail)
                                        + " " + b.getMessage());
                            });
        });

        ImageView imgBack = inflate.findViewById(R.id.imgBack);
        // Closing through the back image also triggers the dismiss listener, which restores the
        // window brightness.
        imgBack.setOnClickListener(click -> {
            popupWindow.dismiss();
        });

        // Centred over the root layout.
        popupWindow.showAtLocation(root_cl, Gravity.CENTER, 0, 0);

    }
}
