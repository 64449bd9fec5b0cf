/*
 * Renders one line per ShareUserBean, naming the other party and the direction of the share.
 */
package com.tellevan.stellarWiFi.activity.share_device.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;
import com.gcssloop.recyclerview.adapter.multitype.BaseViewProvider;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.share_device.bean.ShareUserBean;
import com.tellevan.stellarWiFi.data.ShareDeviceDataCenter;

public class SharedUserProvider extends BaseViewProvider<ShareUserBean> {

    public SharedUserProvider(@NonNull Context context) {
        super(context, R.layout.item_share_user);
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, ShareUserBean s) {
        holder.setText(R.id.user_name, getTitle(s));
    }

    private String getTitle(ShareUserBean shareUserBean){
        // The name is looked up in ShareDeviceDataCenter using the bean's getUserName value; a
        // failed lookup becomes an empty string so the label still shows.
        String share_user_name = ShareDeviceDataCenter.getInstance().getUserNameById(shareUserBean.getUserName());
        if(share_user_name == null)
            share_user_name = "";
        // Direction sets the word order: shared to others puts the share_to label before the name,
        // otherwise the name comes before the share_from label.
        if(shareUserBean.isSharedToOther())
            return mContext.getString(R.string.share_to) + " " + share_user_name;
        else
            return share_user_name + " " + mContext.getString(R.string.share_from);
    }
}
