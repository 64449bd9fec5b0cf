/*
 * Binds a row for each SharedDevicesVo the user has shared out: a room-derived name, the share
 * date with a share label, and a long press that passes the share record to a delete listener. The
 * listener is set by the constructor or setDeleteListener and may stay null, in which case the
 * long press does nothing but is still consumed.
 */
package com.tellevan.stellarWiFi.activity.share_device.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;
import com.gcssloop.recyclerview.adapter.multitype.BaseViewProvider;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.SharedDevicesVo;

public class SharedDeviceProvider extends BaseViewProvider<SharedDevicesVo> {

    public SharedDeviceProvider(@NonNull Context context) {
        super(context, R.layout.item_share_device);
    }

    private SharedDeviceDeleteListener mDeleteListener;

    public SharedDeviceProvider(@NonNull Context context, SharedDeviceDeleteListener deleteListener) {
        super(context, R.layout.item_share_device);
        mDeleteListener = deleteListener;
    }
    @Override
    public void onBindView(RecyclerViewHolder holder, SharedDevicesVo vo) {
        // The room comes from the global device record found by MAC; a share whose device is not
        // in the list shows no room. The name shown comes from the shared record.
        DevicesVo deviceVo = AllDeviceDataCenter.getInstance().getDeviceByMac(vo.getDeviceMac());
        holder.setText(R.id.device_name, RoomNameUtils.findById(deviceVo == null ? null : deviceVo.getRoomId(), vo.getDeviceName()));
        // Unlike the received row, this text stays empty rather than showing the label alone when
        // the date is missing or shorter than 10 characters; a longer value is cut to its first 10
        // characters.
        String contups ="";
        if(!TextUtils.isEmpty(vo.getSharedDate()) && vo.getSharedDate().length() >= 10)
            contups = vo.getSharedDate().substring(0,10) + " " + mContext.getString(R.string.share);
        holder.setText(R.id.share_time, contups);

        holder.get(R.id.content).setOnLongClickListener(v->{
            if(mDeleteListener != null){
                mDeleteListener.onDelete(vo);
            }
            return true;
        });
    }

    public interface SharedDeviceDeleteListener{
        void onDelete(SharedDevicesVo vo);
    }

    public void setDeleteListener(SharedDeviceDeleteListener deleteListener) {
        mDeleteListener = deleteListener;
    }
}
