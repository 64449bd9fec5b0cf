/*
 * Adapter that fills each grid cell of the device-type chooser with one type's name and icon. A
 * tap anywhere on the cell is sent back to the owning activity's onAddDevice with that type.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.content.Context;
import android.widget.ImageView;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;
import com.gcssloop.recyclerview.adapter.singletype.SingleTypeAdapter;
import com.tellevan.stellarWiFi.R;

class AD01_ChooseType$1 extends SingleTypeAdapter<AD01_ChooseType.LightType> {
    private final AD01_ChooseType activity;

    /**
     * Keeps the activity so the click listeners can call back into it; layoutId names the cell
     * layout used for every item.
     */
    AD01_ChooseType$1(AD01_ChooseType activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(int position, RecyclerViewHolder holder, AD01_ChooseType.LightType lightType) {
        holder.setText(R.id.add_device_name, lightType.name);
        ((ImageView) holder.get(R.id.add_device_img)).setImageResource(lightType.icon);
        // The listener is set on the root view each time a holder is bound, replacing the previous
        // one, so a recycled holder reports the type it now shows.
        holder.getRootView().setOnClickListener(v -> {
            activity.onAddDevice(lightType);
        });
    }
}
