/*
 * Shows a device's timing or delayed tasks in a RecyclerView, keeping either the tasks owned by
 * the signed-in user or all the others. getInstance stores the mac address and two mode flags as
 * arguments, and onViewCreated binds the views, reads the arguments back and builds the adapter
 * over taskList. Outer code pushes fresh lists through notifyDataSetChanged, which refills
 * taskList in place so the adapter and the empty-state view follow it. A click opens the edit
 * screen for the tapped task; in own-task mode a long click asks whether to delete the task and
 * then sends the request.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.adapter.TimingListAdapter;
import com.tellevan.stellarWiFi.data.TaskListDataCenter;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.fragment.BaseFragment;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MyTaskFragment extends BaseFragment {

    /**
     * Shared by reference with the adapter built in initView and only ever cleared and refilled,
     * never reassigned, so the adapter always sees the current contents.
     */
    ArrayList<DevicesTaskVo> taskList = new ArrayList<>();
    private boolean isTiming;
    private String mac;
    private TimingListAdapter mAdapter;
    /**
     * Chooses the owner filter; filterData reads it again from the arguments because it can run
     * before onViewCreated sets this field.
     */
    private boolean isMytTask;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;

    @BindView(R.id.empty_rl)
    RelativeLayout emptyRelativeLayout;

    /**
     * Android re-creates fragments through this no-argument constructor, so all settings travel in
     * the arguments set by getInstance.
     */
    @SuppressLint("ValidFragment")
    public MyTaskFragment() {

    }


    /**
     * The keys "mac", "ismytask" and "isTiming" must match the reads in onViewCreated and
     * filterData.
     */
    public static MyTaskFragment getInstance(String mac, boolean isMytTask, boolean isTiming) {
        MyTaskFragment myTaskFragment = new MyTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mac", mac);
        bundle.putBoolean("ismytask", isMytTask);
        bundle.putBoolean("isTiming", isTiming);
        myTaskFragment.setArguments(bundle);
        return myTaskFragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_my_task;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initView, which uses recyclerView; the returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Requires creation through getInstance, since otherwise getArguments returns null.
        mac = getArguments().getString("mac");
        isMytTask = getArguments().getBoolean("ismytask");
        isTiming = getArguments().getBoolean("isTiming");
        initView();

    }

    /**
     * 当需要更新的时候，在外层调用
     */
    public void notifyDataSetChanged(ArrayList<DevicesTaskVo> list) {
        // Clearing first makes each call replace the shown tasks instead of appending to them. If
        // this runs before the view exists, only the list is filled, and initView later hands it
        // to the adapter.
        taskList.clear();
        this.filterData(list);
    }

    /**
     * 过滤要显示的数据
     */
    private void filterData(List<DevicesTaskVo> list) {
        isMytTask = getArguments().getBoolean("ismytask");
        // The two modes split the input: with tasks owned by A, B and A and the signed-in user A,
        // own-task mode keeps 2 tasks and the other mode keeps 1.
        String userId = UserInfoDataCenter.getInstance().getUserInfo().getId();
        if (isMytTask) {
            for (DevicesTaskVo vo : list) {
                if (vo.getOwnerId().equals(userId)) {
                    taskList.add(vo);
                }
            }
        } else {
            for (DevicesTaskVo vo : list) {
                if (!vo.getOwnerId().equals(userId)) {
                    taskList.add(vo);
                }
            }
        }
        /** 检查是否需要更新数据 */
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
        // The empty-state view is null before binding and again after onDestroyView unbinds, so
        // visibility is only updated while the view exists.
        if (emptyRelativeLayout == null) return;
        if (taskList.size() == 0) {
            emptyRelativeLayout.setVisibility(View.VISIBLE);
        } else {
            emptyRelativeLayout.setVisibility(View.GONE);

        }


    }


    private void initView() {
        //给RecyclerView设置分隔线
        //DividerItemDecoration设置了一个分隔线样式，设置这个参数可以通过自定义一个shape的drawable设置
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.device_custom_divider));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);  //这里用线性显示 类似于listview
        recyclerView.addItemDecoration(divider);
        mAdapter = new TimingListAdapter(taskList, isTiming, getActivity(), isMytTask);
        recyclerView.setAdapter(mAdapter);
        // Deletion is only offered for the user's own tasks.
        if (isMytTask) {
            mAdapter.setOnLongClickListener((view, position) -> deletingDevice(position));
        }
        mAdapter.setOnClickListener((view, position) -> {
            // The position indexes taskList directly because the adapter was built on this same
            // list.
            satrtActivity(taskList.get(position));
        });

    }

    /**
     * Opens the timing editor when isTiming is set and the delayed-task editor otherwise, passing
     * the device mac and the selected task.
     */
    private void satrtActivity(DevicesTaskVo vo) {
        if (isTiming) {
            Intent intent = new Intent(getActivity(), AddTimingActivity.class);
            intent.putExtra("mac", mac);
            intent.putExtra("taskvo", vo);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AddDelayedActivity.class);
            intent.putExtra("mac", mac);
            intent.putExtra("taskvo", vo);
            startActivity(intent);

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    //弹出框是否要删除
    @SuppressLint("CheckResult")
    private void deletingDevice(final int position) {
        /**
         * 提示是否要删除任务
         */
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.dialog_top_prompt))
                .setMessage(getString(R.string.do_you_want_to_delete_task))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> goToDelete(position))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                })
                .show();


    }

    private void goToDelete(int position) {
        // notifyDataSetChanged can shrink the list while the dialog is open, so the index is
        // checked again before it is used.
        if (position >= taskList.size()) return;
        // The result is observed on the main thread so the toasts can be shown; this method leaves
        // taskList unchanged.
        TaskListDataCenter.getInstance().deleteNetTask(taskList.get(position))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultData -> {
                    showToast(resultData);
                }, throwable -> {
                    // Any error from the request shows the same generic delete failure message.
                    ToastUtils.showShort(getActivity(), getResources().getString(R.string.delete_fail));
                });
    }

    private void showToast(ResultData resultData) {
        // A successful result shows nothing; only a result that is not ok shows its message.
        if (!resultData.isOk()) {
            ToastUtils.showShort(getActivity(), resultData.getMsg());
        }
    }
}
