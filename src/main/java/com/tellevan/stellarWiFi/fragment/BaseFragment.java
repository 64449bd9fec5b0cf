/*
 * Supplies a base fragment that inflates the layout id a subclass returns from getContentView,
 * binds its Butter Knife views to that layout, and releases the binding in onDestroyView. It also
 * gives subclasses a per-view-id click debounce, a color lookup through the application resources,
 * and pass-through calls to the host activity's loading dialog. The click-time map exists only
 * from onCreate to onDestroy, so checkClick works only inside that window.
 */
package com.tellevan.stellarWiFi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.app.StellarApplication;

public abstract class BaseFragment extends Fragment {

    public View MainContentView;
    Unbinder Unbinder;
    private SparseArray<Long> lastClickTimes;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastClickTimes = new SparseArray<>();

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        MainContentView = inflater.inflate(getContentView(), container, false);
        Unbinder= ButterKnife.bind(this, MainContentView);
        return MainContentView;
    }

    public abstract int getContentView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a second onDestroyView from unbinding twice.
        if (Unbinder != null) {
            Unbinder.unbind();
            Unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lastClickTimes = null;
    }

    /**
     * Stores the current time for the id on every call, even when it returns false, so taps keep
     * pushing the window forward: taps at 0, 500 and 1000 ms give true, false (500 < 800) and
     * false (1000 - 500 = 500 < 800).
     */
    protected boolean checkClick(int id) {
        Long lastTime = lastClickTimes.get(id);
        Long now = System.currentTimeMillis();
        lastClickTimes.put(id, now);
        return lastTime == null || (now - lastTime) >= 800;
    }

    public int getColor(int resId) {
        return StellarApplication.getInstance().getResources().getColor(resId);
    }

    /**
     * Both dialog methods cast the host to BaseActivity, so the fragment must be attached to a
     * BaseActivity subclass.
     */
    public void showLoadDialog() {
        ((BaseActivity) getActivity()).showLoadDialog();
    }

    public final void dismissLoadDialog() {
        ((BaseActivity) getActivity()).dismissLoadDialog();
    }


}
