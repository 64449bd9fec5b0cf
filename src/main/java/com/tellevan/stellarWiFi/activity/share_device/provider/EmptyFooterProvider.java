/*
 * Supplies an item_footer_empty row for a FooterObj entry in a multitype list; binding sets
 * nothing because the footer carries no data, so only the inflated layout appears.
 */
package com.tellevan.stellarWiFi.activity.share_device.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;
import com.gcssloop.recyclerview.adapter.multitype.BaseViewProvider;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.share_device.bean.FooterObj;

public class EmptyFooterProvider extends BaseViewProvider<FooterObj> {
    public EmptyFooterProvider(@NonNull Context context) {
        super(context, R.layout.item_footer_empty);
    }
    @Override
    public void onBindView(RecyclerViewHolder holder, FooterObj FooterObj) {

    }
}
