/*
 * Builds the account screen: a header with the user's account, nickname and head image, a
 * pull-to-refresh wrapper, and a list of navigation rows that each open an activity or, for the
 * help row, a URI from a string resource. onCreate fills items, whose contents depend on
 * LanguageUtils.isChina(), and sets mPosition. onViewCreated then binds views and attaches an
 * adapter and a divider decoration that read both, so onCreate must run first. User info arrives
 * only through the UserInfoDataCenter LiveData observed in onViewCreated. A swipe refresh just
 * starts a network fetch, and the spinner stops when a non-null value reaches initUserInfo.
 */
package com.tellevan.stellarWiFi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.mine.AboutUsActivity;
import com.tellevan.stellarWiFi.activity.mine.AccountCenterActivity;
import com.tellevan.stellarWiFi.activity.mine.BindThirdPartyActivity;
import com.tellevan.stellarWiFi.activity.mine.FeedbackActivity;
import com.tellevan.stellarWiFi.activity.share_device.ShareDeviceActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.HeaderImageUtil;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.vo.UserVo;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的Fragment
 */
public class MineFragment extends Fragment {
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows in display order. A row's index here is its adapter position, which both the click
     * handler and the divider size provider rely on.
     */
    List<NavItem> items = new ArrayList<>();

    /**
     * One navigation row: an icon drawable, title text, and the activity to start, or null for the
     * help row, which opens through startActivityHelpCentor instead.
     */
    class NavItem {
        int iconRes;
        String titel;
        Class<? extends Activity> activityClass;
        NavItem(int iconRes, String titel, Class<? extends Activity> activity) {
            this.iconRes = iconRes;
            this.titel = titel;
            activityClass = activity;
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items.add(new NavItem(R.drawable.icon_shared,       getString(R.string.label_share_device), ShareDeviceActivity.class));
        // Outside China a third-party row is inserted at index 1, pushing help to index 2, and
        // mPosition moves to 1. In China the rows are share, help, feedback, about; elsewhere they
        // are share, third-party, help, feedback, about.
        if (!LanguageUtils.isChina()) {
            items.add(new NavItem(R.drawable.icon_third, getString(R.string.third_party_access), BindThirdPartyActivity.class));
            mPosition = 1;
        }
        // The null activity makes the click handler fall back to its position check, which opens
        // the help URI.
        items.add(new NavItem(R.drawable.icon_help,   getString(R.string.label_help_center), null));
        items.add(new NavItem(R.drawable.icon_opinion, getString(R.string.label_feedback), FeedbackActivity.class));
        items.add(new NavItem(R.drawable.icon_about,  getString(R.string.label_aboutus ), AboutUsActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initUserInfo(UserVo userVo){
        // A null value leaves the header and the refresh indicator as they are.
        if (userVo==null){
            return;
        }
        // Stops the spinner started by a swipe, since refreshed user info comes back through this
        // observer rather than from the refresh call itself.
        mSwipeRefreshLayout.setRefreshing(false);
        // The account text comes from the data center, not from userVo.
        String account = UserInfoDataCenter.getInstance().getAccount();
        tv_account.setText(getString(R.string.lable_account,account));
        if (TextUtils.isEmpty(userVo.getNickname())){
            tv_nickname.setText(R.string.nickname_notset);
        } else{
            tv_nickname.setText(userVo.getNickname());
        }
        HeaderImageUtil.setHeaderImage(iv_head);
    }

    @OnClick(R.id.account_center)
    void onUserCenter(View v) {
        startActivity(new Intent(getActivity(), AccountCenterActivity.class));
    }

    /**
     * Adapter position whose divider is 11 dp tall instead of 1 dp. It is 0 by default and set to
     * 1 in onCreate outside China, before onViewCreated builds the decoration that reads it.
     */
    private int mPosition = 0;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        // Every value the user-info LiveData emits while this fragment's view is active is rendered by
        // initUserInfo.
        UserInfoDataCenter.getInstance().observUserInfo().observe(getViewLifecycleOwner(),o -> initUserInfo(o));
        // Subscribing only triggers the fetch and its result is not used here; the spinner stops
        // in initUserInfo when the observer delivers a non-null value.
        mSwipeRefreshLayout.setOnRefreshListener(() -> UserInfoDataCenter.getInstance().getUserInfoNet().subscribe());
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.holo_blue_light));
        rv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_layout_item, parent, false)) {};
                holder.itemView.setOnClickListener(v -> {
                    int adapterPosition = holder.getAdapterPosition();
                    // getAdapterPosition returns -1 (NO_POSITION) while the holder has no current
                    // position, so such clicks and any out-of-range index are ignored.
                    if (adapterPosition < 0 || adapterPosition >= items.size()) {
                        return;
                    }
                    Class<? extends Activity> activityClass = items.get(adapterPosition).activityClass;
                    if(activityClass!=null) {
                        Intent intent = new Intent(getActivity(), activityClass);
                        startActivity(intent);
                    }
                    else {
                        // A row without an activity opens the help URI only at the help row's
                        // index. That index depends on whether the third-party row was inserted: 1
                        // in China, 2 elsewhere.
                        if (LanguageUtils.isChina()) {
                            if (adapterPosition == 1) {
                                startActivityHelpCentor();
                            }
                        } else {
                            if (adapterPosition == 2) {
                                startActivityHelpCentor();
                            }
                        }
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The icon goes on the left and a fixed arrow on the right of the same TextView,
                // so no separate image views are needed.
                TextView text = (TextView) holder.itemView.findViewById(R.id.text);
                NavItem item = items.get(position);
                text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(item.iconRes), null, getResources().getDrawable(R.drawable.row_icon_arrow),null);
                text.setText(item.titel);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        rv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getActivity().getResources().getColor(R.color.c10))
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                if (position == mPosition)
                    return DisplayUtil.dip2px(getActivity(), 11);
                else
                    return DisplayUtil.dip2px(getActivity(), 1);
            }
        })
                .build());
    }

    final void startActivityHelpCentor() {
        // Parses the help_conter string resource and hands it to the system with an ACTION_VIEW
        // intent, started from the host activity.
        Uri uri = Uri.parse(getResources().getString(R.string.help_conter));
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        getActivity().startActivity(it);
    }
}
