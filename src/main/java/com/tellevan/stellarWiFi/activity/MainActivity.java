/*
 * Hosts the three main tabs in one frame, chosen from a bottom navigation bar, and sets the title
 * from a string array indexed like the tabs. setView drives switchFragment, which detaches the
 * previous tab's fragment and then attaches or adds the chosen one under a tag built from its
 * index; lastIdx holds the index now shown. On save, the index and every tagged fragment go into
 * the bundle, and restoreFragments rebuilds the list and swaps in the saved instances. Back must
 * be pressed twice within three seconds to leave.
 */
package com.tellevan.stellarWiFi.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.data.OperationLog;
import com.tellevan.stellarWiFi.fragment.DevicesFragment;
import com.tellevan.stellarWiFi.fragment.MineFragment;
import com.tellevan.stellarWiFi.fragment.ShortcutFragment;
import com.tellevan.stellarWiFi.util.ToastUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {

    @BindView(R.id.fragment_group)
    FrameLayout mFrameGroup;
    @BindView(R.id.bottom_navigation_view)
    BottomNavigationView mBottomNavigationView;

    /**
     * Tab titles read from resources, indexed 0 to 2 like mFragments.
     */
    String[] mainType;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Index of the tab now shown. -1 means none yet, so the first switch has nothing to detach.
     */
    private int lastIdx = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainType =  getResources().getStringArray(R.array.main_activity_type);
        initDate();
        init();
        // On recreation the saved index sets the title; setView(0) runs only on a fresh start.
        if (savedInstanceState != null) {
            restoreFragments(savedInstanceState);
            setTitle(mainType[lastIdx]);
        } else {
            setView(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation after a configuration change.
        OperationLog.getInstance().saveRoomId(100);
    }

    /**
     * Creates fresh tab fragments in order: shortcuts, devices, mine. Clearing first keeps the
     * list at three however often this runs.
     */
    private void initDate() {
        mFragments.clear();
        mFragments.add(new ShortcutFragment());
        mFragments.add(DevicesFragment.getInstance(""));
        mFragments.add(new MineFragment());
    }

    private void init() {
        mBottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.control:
                                setView(0);
                                break;
                            case R.id.device_management:
                                setView(1);
                                break;
                            case R.id.mine:
                                setView(2);
                                break;
                        }
                        // Returning true for every item, including ids not listed, marks the
                        // tapped item as selected.
                        return true;
                    }
                });
    }

    private void switchFragment(int lastIdx) {
        // An index past the last tab is ignored before any transaction starts.
        if (lastIdx >= mFragments.size()) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Detaches only when moving to a different tab, so reselecting the current tab just
        // attaches the same fragment again.
        if ((this.lastIdx != lastIdx) && (this.lastIdx != -1)) {
            Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(
                    makeFragmentTag(this.lastIdx));
            if (lastFragment != null) {
                fragmentTransaction.detach(lastFragment);
            }
        }

        // Looking up by tag first means a fragment already in the manager, including one restored
        // after recreation, is reattached instead of the list's instance being added a second
        // time.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(lastIdx));
        if (fragment != null) {
            fragmentTransaction.attach(fragment);
        } else {
            Fragment newFragment = mFragments.get(lastIdx);
            fragmentTransaction.add(R.id.fragment_group, newFragment, makeFragmentTag(lastIdx));
        }
        fragmentTransaction.commit();
        this.lastIdx = lastIdx;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("lastIdx", lastIdx);
        // Only fragments already added have a tag in the manager. Tabs never opened are skipped
        // and will be created fresh.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(makeFragmentTag(i));
            if (fragment != null) {
                getSupportFragmentManager().putFragment(outState, makeFragmentTag(i), fragment);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreFragments(savedInstanceState);
    }

    /**
     * Called from both onCreate and onRestoreInstanceState; it rebuilds the list from scratch each
     * time, so both calls end in the same state. If only tab 1 was opened, slot 1 holds the
     * restored devices fragment and slots 0 and 2 hold new ones.
     */
    private void restoreFragments(Bundle savedInstanceState) {
        lastIdx = savedInstanceState.getInt("lastIdx");
        initDate();
        for (int i = 0, length = mFragments.size(); i < length; i++) {
            Fragment f = getSupportFragmentManager().getFragment(savedInstanceState,
                    makeFragmentTag(i));
            if (f != null) {
                mFragments.remove(i);
                mFragments.add(i, f);
            }
        }
    }

    /**
     * Index 2 gives "switcher:f:2". Saving, restoring and switching all depend on this one format.
     */
    private static String makeFragmentTag(int index) {
        return "switcher:f:" + index;
    }

    /**
     * Sets the title before switching; the index must be a valid tab, 0 to 2.
     */
    public void setView(int index) {
        setTitle(mainType[index]);
        switchFragment(index);
    }

    private long firstTime;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // firstTime starts at 0, so the first press always shows the toast. A second press within
        // 3000 ms of it leaves.
        if (secondTime - firstTime < 3000) {
            //结束程序
            super.onBackPressed();
        } else {
            firstTime = System.currentTimeMillis();
            ToastUtils.showShort(this, getString(R.string.exit_confirm));
        }
    }
}
