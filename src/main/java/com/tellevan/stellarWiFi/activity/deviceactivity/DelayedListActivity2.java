/*
 * Shows a device's timing tasks or delayed tasks in a ViewPager of MyTaskFragment pages; the
 * "type" extra picks which kind. getData reads the extras and subscribes to the task list observed
 * for the device's mac. Each emission goes through decomposeData, which keeps only the matching
 * task type and sets hsaOtherTask if any task belongs to another user. setViewPager then rebuilds
 * the pages as either one page or two tabbed pages. Pull to refresh asks TaskListDataCenter to
 * reload, and the add button opens the matching editor screen.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DelayedListActivity2 extends BaseActivity {
    private MyTaskFragment mFragment1, mFragment2;
    /**
     * mFragmen1 is always the first page, titled with R.string.own when tabs show; mFragmen2 is
     * paged in only when another user's task exists.
     */
    MyTaskFragment mFragmen1, mFragmen2;
    @BindView(R.id.normal_view)
    SmartRefreshLayout normalView;
    FragmentPagerAdapter mAdapter;
    /**
     * fragmentList and title are parallel lists read by the adapter, and getPageTitle indexes
     * title by fragment position, so both must always have the same size.
     */
    ArrayList<MyTaskFragment> fragmentList = new ArrayList<>();
    List<String> title = new ArrayList<>();
    @BindView(R.id.mytoolbar)
    MyToolBar mytoolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    /**
     * Filtered tasks handed to every page; the same list instance is cleared and refilled on each
     * update.
     */
    ArrayList<DevicesTaskVo> taskList = new ArrayList<>();
    /**
     * Selects task type 2 or 3, the screen texts and the editor activity; it stays true unless the
     * "type" extra equals "delayed".
     */
    Boolean isTiming = true;
    String mac;
    /**
     * Set when a filtered task's owner id differs from the current user's id; it decides whether
     * the second tab appears.
     */
    boolean hsaOtherTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delayed_list2);
        getData();
        initView();
    }

    public void getData() {
        String type = getIntent().getStringExtra("type");
        mac = getIntent().getStringExtra("mac");
        if (type != null && type.equals("delayed")) {
            isTiming = false;
        }
        TaskListDataCenter.getInstance().observTaskList(mac).observe(this, res -> {
            decomposeData(res);
        });
    }

    private void initView() {
        // Only timing mode replaces the texts; delayed mode keeps what the layout provides.
        if (isTiming) {
            tvTitle.setText(R.string.timing_switch);
            tvExplain.setText(R.string.explain_timing_on_off);
            tvAdd.setText(R.string.add_timing);
        }
        // Refresh only triggers a reload; the new list arrives through the observer registered in
        // getData.
        normalView.setOnRefreshListener(v -> {
            getNetworkData();
        });
        // The tabs take their labels from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mFragmen1 = MyTaskFragment.getInstance(mac, true, isTiming);
        mFragmen2 = MyTaskFragment.getInstance(mac, false, isTiming);
        // Starts with one page and an empty title so the adapter is valid before any data arrives.
        fragmentList.add(mFragmen1);
        title.add("");
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 设置ViewPager代码，重要
     */
    private void setViewPager() {
        // Both lists are rebuilt from scratch so their sizes stay equal: with hsaOtherTask true
        // the pager gets [mFragmen1, mFragmen2] titled own and others, otherwise [mFragmen1] with
        // an empty title and the tab bar hidden.
        fragmentList.clear();
        title.clear();
        fragmentList.add(mFragmen1);
        if (hsaOtherTask) {
            mTabLayout.setVisibility(View.VISIBLE);
            fragmentList.add(mFragmen2);
            title.add(getString(R.string.own));
            title.add(getString(R.string.others));
        } else {
            mTabLayout.setVisibility(View.GONE);
            title.add("");
        }
        // The adapter learns of the size change before the pages receive the data.
        mAdapter.notifyDataSetChanged();
        for (MyTaskFragment myTaskFragment : fragmentList) {
            myTaskFragment.notifyDataSetChanged(taskList);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        // Passes no task, so the editor gets a null "taskvo" extra.
        addTask(null);
    }

    private void addTask(DevicesTaskVo taskVo) {
        if (isTiming) {
            Intent intent = new Intent(this, AddTimingActivity.class);
            intent.putExtra("mac", mac);
            intent.putExtra("taskvo", taskVo);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddDelayedActivity.class);
            intent.putExtra("mac", mac);
            intent.putExtra("taskvo", taskVo);
            startActivity(intent);
        }
    }

    public void getNetworkData() {
        // The refresh indicator is stopped in doFinally, which runs on the main thread after
        // success or error.
        TaskListDataCenter.getInstance().getTaskList(mac)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    normalView.finishRefresh();
                }).subscribe();
    }

    private void setEmpty() {
        taskList.clear();
        for (MyTaskFragment myTaskFragment : fragmentList) {
            myTaskFragment.notifyDataSetChanged(taskList);
        }
    }

    private void decomposeData(List<DevicesTaskVo> res) {
        // Cleared first so each emission replaces the earlier contents rather than adding to them.
        taskList.clear();
        // A null emission empties every page but leaves the tabs as they were.
        if (res == null) {
            setEmpty();
            return;
        }
        for (DevicesTaskVo task : res) {
            if (isTiming) {
                // Example: given tasks of types 2, 3, 2, timing mode keeps the two type-2 tasks
                // and delayed mode keeps only the type-3 one.
                if (task.getTaskType() == 2) {
                    taskList.add(task);
                }
            } else if (task.getTaskType() == 3) {
                taskList.add(task);
            }
        }
        String userId = UserInfoDataCenter.getInstance().getUserInfo().getId();
        for (DevicesTaskVo task : taskList) {
            // A single task owned by someone else is enough to show both tabs.
            if (!task.getOwnerId().equals(userId)) hsaOtherTask = true;
        }
        setViewPager();
    }
}
