/*
 * Binds a received-share row for each DevicesVo: a room-derived name, the receive date with a
 * received label, and a long press that hands the device to a delete listener. The listener comes
 * from the constructor or the ReceivedDeviceDeleteListener method and may be absent.
 */
package com.tellevan.stellarWiFi.activity.share_device.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;
import com.gcssloop.recyclerview.adapter.multitype.BaseViewProvider;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.vo.DevicesVo;

public class ReceivedDeviceProvider extends BaseViewProvider<DevicesVo> {

    private ReceivedDeviceDeleteListener mDeleteListener;

    public ReceivedDeviceProvider(@NonNull Context context) {
        super(context, R.layout.item_receive_device);
    }

    public ReceivedDeviceProvider(@NonNull Context context, ReceivedDeviceDeleteListener deleteListener) {
        super(context, R.layout.item_receive_device);
        mDeleteListener = deleteListener;
    }
    @Override
    public void onBindView(RecyclerViewHolder holder, DevicesVo vo) {
        holder.setText(R.id.device_name, RoomNameUtils.findById(vo.getRoomId(), vo.getName()));
        String contups = mContext.getString(R.string.received);
        // Only the first 10 characters of the date are shown, so a 19-character value keeps its
        // first 10 followed by a space and the label; an empty or shorter value leaves the label
        // alone.
        if(!TextUtils.isEmpty(vo.getReceivedDate()) && vo.getReceivedDate().length() >= 10)
            contups = vo.getReceivedDate().substring(0,10) + " " + contups;
        holder.setText(R.id.share_time, contups);

        holder.get(R.id.content).setOnLongClickListener(v->{
            if(mDeleteListener != null){
                mDeleteListener.onDelete(vo);
            }
            // Returning true consumes the long press even with no listener, so no ordinary click
            // follows it.
            return true;
        });
    }

    public void ReceivedDeviceDeleteListener(ReceivedDeviceDeleteListener deleteListener){
        mDeleteListener = deleteListener;
    }

    public interface ReceivedDeviceDeleteListener{
        void onDelete(DevicesVo vo);
    }
}
