/*
 * Hosts a two-page tab pager of shortcut lists under a collapsing header that reports how many
 * online devices are switched on. onResume and pull-to-refresh ask the two singleton data centers
 * to load devices and shortcuts. Results come back through the observers registered in bindData,
 * which stop the refresh spinner, refill devicesList and shortcutsDatas, and update the header
 * text. Scrolling the app bar swaps between a big and a mini add button, and both open the same
 * create/add menu. Views are bound in onViewCreated before initView touches them, and they are
 * released in onDestroyView.
 */
package com.tellevan.stellarWiFi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.LiteTestActivity;
import com.tellevan.stellarWiFi.activity.add_device.AD01_ChooseType;
import com.tellevan.stellarWiFi.activity.shortcut.ProductionImplementShortcuntActivity;
import com.tellevan.stellarWiFi.activity.shortcut.ShortcuntChoiceTimeTypeActivity;
import com.tellevan.stellarWiFi.config.CommonConfig;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.SwitchPopupWindow;
import com.tellevan.stellarWiFi.view.MyPopupMenuWindow;
import com.tellevan.stellarWiFi.view.SpaceItemDecoration;
import com.tellevan.stellarWiFi.view.VpSwipeRefreshLayout;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import java.util.ArrayList;
import java.util.List;

public class ShortcutFragment extends Fragment {


    @BindView(R.id.toolbarlayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.bigadd)
    ImageButton bigadd;
    @BindView(R.id.miniadd)
    ImageButton miniadd;
    @BindView(R.id.srl)
    VpSwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    /**
     * Built on the first tap of the lamp-switch text and reused on every later tap.
     */
    PopupWindow popupWindow;
    ShortcutImplementListFragment mFragment1;
    ShortcutTimeListFragment mFragment2;
    @BindView(R.id.tv_all_lamp_switch)
    TextView mTvAllLampSwitch;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private SpaceItemDecoration gridItemDecoration;
    List<Shortcuts> shortcutsDatas = new ArrayList<>();
    /**
     * Replaced on each device update; the same list object is passed to the all-devices switch
     * popup.
     */
    private ArrayList<DevicesVo> devicesList = new ArrayList<>();
    FragmentPagerAdapter mFragmentPagerAdapter;
    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shortcut, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding must come before initView, which reads appbar, the buttons, the refresh layout
        // and the pager; the Unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        initView();
        bindData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment returns to the foreground; the results arrive later
        // through the observers, not from this call.
        loadShortcutsData();
    }

    private void bindData() {
        // Both observers are tied to this fragment's view lifecycle, so they receive no updates once
        // the view is destroyed.
        AllDeviceDataCenter.getInstance().observAllDevice2().observe(getViewLifecycleOwner(), this::upDeviceData);
        ShortcutListDataCenter.getInstance().observAllShortcutList2().observe(getViewLifecycleOwner(), this::upShortcutsData);
    }

    private void loadShortcutsData() {
        // Both calls only start loads and their return values are not used; the refresh spinner is
        // stopped in upDeviceData and upShortcutsData when data is delivered.
        ShortcutListDataCenter.getInstance().getShortcutsListNet();
        AllDeviceDataCenter.getInstance().getAllDevices();
    }

    private void initView() {
        // An offset of 0 means fully expanded: show the big button and white text, and allow
        // pull-to-refresh. Once the big button's center has moved up to or past the mini button's
        // center, swap to the mini button and dark text, and disable refresh. Offsets between
        // these two points change nothing, so the last state holds.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int location[] = new int[2];
                miniadd.getLocationInWindow(location);//获取在当前窗体内的绝对坐标
                // Vertical center in window coordinates, e.g. top 200 and height 48 give 224; both
                // centers are measured fresh on each callback, so they track the collapse.
                int miniaddCenterY = location[1] + miniadd.getHeight() / 2;
                int bigaddLocation[] = new int[2];
                bigadd.getLocationInWindow(bigaddLocation);
                int bigaddCenterY = bigaddLocation[1] + bigadd.getHeight() / 2;
                if (verticalOffset == 0) {
                    mTvAllLampSwitch.setTextColor(getResources().getColor(R.color.white));
                    miniadd.setVisibility(View.INVISIBLE);
                    bigadd.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setEnabled(true);
                } else if (bigaddCenterY <= miniaddCenterY) {
                    mTvAllLampSwitch.setTextColor(getResources().getColor(R.color.text_color1));
                    miniadd.setVisibility(View.VISIBLE);
                    bigadd.setVisibility(View.INVISIBLE);
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // Runs the same loads as onResume; the spinner stays visible until an observer calls
        // setRefreshing(false).
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            loadShortcutsData();
        });
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.holo_blue_light,
                R.color.holo_blue_dark,
                R.color.holo_gray_light,
                R.color.holo_green_dark,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light,
                R.color.holo_red_dark
        );

        // New child instances are made each time the view is created; getItem hands these out.
        mFragment1 = new ShortcutImplementListFragment();
        mFragment2 = new ShortcutTimeListFragment();
        mTabLayout.setupWithViewPager(mViewPager);
        // Uses the child fragment manager so the pages live inside this fragment.
        // FragmentPagerAdapter only calls getItem when no fragment for that position is already
        // attached.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Position 1 gives the time list and any other position gives the implement list;
                // getCount limits positions to 0 and 1.
                if (i == 1) {
                    return mFragment2;
                }
                return mFragment1;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Any position other than 0 or 1 gets an empty title.
                String title = "";
                if (position == 0) {
                    title = getActivity().getResources().getString(R.string.scene);
                } else if (position == 1) {
                    title = getActivity().getResources().getString(R.string.automation);
                }
                return title;
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
    }

    /**
     * Counts devices that are online and whose parameter reports switcher as true; a null status
     * or null switcher is skipped. Example: online+on, online+off and offline+on give a count of
     * 1. A null list empties devicesList, which hides the header.
     */
    private void upDeviceData(List<DevicesVo> list) {
        mSwipeRefreshLayout.setRefreshing(false);

        devicesList.clear();
        int count = 0;
        if (list != null) {
            devicesList.addAll(list);
            for (DevicesVo vo : devicesList) {
                if (vo.getOnline()) {
                    DevicesStatus status = vo.getParameter();
                    if (status != null && status.switcher != null) {
                        if (status.switcher) {
                            count++;
                        }
                    }
                }
            }
        }
        if (devicesList.isEmpty()) {
            mTvAllLampSwitch.setVisibility(View.INVISIBLE);
        } else {
            mTvAllLampSwitch.setVisibility(View.VISIBLE);
            // The count is formatted into the localized "lamps turned on" string.
            mTvAllLampSwitch.setText(getString(R.string.the_lamp_has_been_turned_on, count));
        }
    }

    /**
     * A null list keeps the previous contents, while a non-null list replaces them. The spinner
     * stops in either case, and the tab pages filter the same source on their own.
     */
    private void upShortcutsData(List<Shortcuts> list) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (list != null) {
            shortcutsDatas.clear();
            if (list != null) {
                if (!list.isEmpty()) {
                    shortcutsDatas.addAll(list);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep unbind to a single call, because the binding's unbind
        // throws if it is called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.tv_all_lamp_switch)
    public void onViewAllLampSwitch() {
        // The popup is created with the devicesList object as it is at the first tap; later taps
        // show the same instance centered over this fragment's view.
        if (popupWindow == null) {
            popupWindow = SwitchPopupWindow.getAllDevicesSwitchPopupWindow(getActivity(), devicesList);
        }
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    @OnClick({R.id.miniadd, R.id.bigadd})
    void onMenuClick(View v) {
        // In each item, the third argument is the id that the click listener below compares with
        // l; the "create automation" entry carries menu_create_shortcut.
        List<MyPopupMenuWindow.PopuItem> datas = new ArrayList<>();
        datas.add(new MyPopupMenuWindow.PopuItem(null, R.string.create_scenarios, R.string.create_scenarios));
        datas.add(new MyPopupMenuWindow.PopuItem(null, R.string.create_automation, R.string.menu_create_shortcut));
        datas.add(new MyPopupMenuWindow.PopuItem(null, R.string.menu_add_device, R.string.menu_add_device));

        MyPopupMenuWindow pMenuWindow = new MyPopupMenuWindow(getActivity(), datas);
        // dip2px converts dp to pixels. The big button's menu shifts 90dp left, and the mini
        // button's menu shifts 70dp left and 15dp up.
        if (bigadd == v) {
            pMenuWindow.showAsDropDown(v, DisplayUtil.dip2px(v.getContext(), -90), 0);
        } else {
            pMenuWindow.showAsDropDown(v, DisplayUtil.dip2px(v.getContext(), -70), DisplayUtil.dip2px(v.getContext(), -15));
        }
        pMenuWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            if (l == R.string.menu_create_shortcut) {
                Intent intent = new Intent(getActivity(), ShortcuntChoiceTimeTypeActivity.class);
                startActivity(intent);
            } else if (l == R.string.menu_add_device) {
                // Debug configuration opens the test screen instead of the device-type chooser.
                if(CommonConfig.isDebug()) {
                    Intent intent = new Intent(getActivity(), LiteTestActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), AD01_ChooseType.class);
                    startActivity(intent);
                }

            } else if (l == R.string.create_scenarios) {
                Intent intent = new Intent(getActivity(), ProductionImplementShortcuntActivity.class);
                startActivity(intent);
            }
        });
    }
}
