/*
 * Binds one selectable device row per DevicesVo. The SelectInterface owner holds the selection:
 * each bind reads it back through isSelect, and each click flips the row and reports the new flag
 * through onSelectChanged.
 */
package com.tellevan.stellarWiFi.activity.share_device.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;
import com.gcssloop.recyclerview.adapter.multitype.BaseViewProvider;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.vo.DevicesVo;

public class AddSharedDeviceProvider extends BaseViewProvider<DevicesVo> {
    private SelectInterface mSelectInterface;

    public AddSharedDeviceProvider(@NonNull Context context, SelectInterface selectInterface) {
        super(context, R.layout.item_add_share_device);
        mSelectInterface = selectInterface;
    }

    @Override
    public void onBindView(RecyclerViewHolder holder, DevicesVo vo) {
        View view = holder.getRootView();
        // Reset on every bind because rows are reused; otherwise a recycled row would keep the
        // previous device's selection.
        view.setSelected(mSelectInterface.isSelect(vo));
        holder.setText(R.id.device_name, "" + vo.getName());
        view.setOnClickListener(v->{
            // The view is toggled first so the value passed on is the state now shown.
            v.setSelected(!v.isSelected());
            mSelectInterface.onSelectChanged(vo,v.isSelected());
        });
    }

    public interface  SelectInterface{
        void onSelectChanged(DevicesVo vo,boolean b);
        boolean isSelect(DevicesVo vo);
    }

}
