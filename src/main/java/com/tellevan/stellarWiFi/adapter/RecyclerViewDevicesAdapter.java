/*
 * Lists the user's devices, or a single placeholder row with add-device and help actions when the
 * list is empty. getItemCount, getItemViewType and onBindViewHolder all check for the empty case,
 * so they agree that position 0 is the placeholder. For a device row, setView draws offline or
 * online state. It wires the on/off switch to setSwitch and the brightness slider to
 * OneDeviceDataCenter. When a request fails, notifyDataSetChanged makes every row redraw from
 * devicesList. Row taps reach OnItemClickListener through the position stored in each item view's
 * tag.
 */
package com.tellevan.stellarWiFi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.add_device.AD01_ChooseType;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.util.LampHeadImageView;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.SwitchLoadingView;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class RecyclerViewDevicesAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;
    /**
     * View types returned by getItemViewType. NO_DATA selects the placeholder layout.
     */
    private final int DATA_AVAILABLE = 0;
    private final int NO_DATA = 1;

    Context mContext;
    ArrayList<DevicesVo> devicesList = new ArrayList<>();
    /**
     * Localized room names, indexed by a device's roomId.
     */
    private final String[] roomName;

    public RecyclerViewDevicesAdapter(Context context, ArrayList<DevicesVo> list) {
        // The caller's list is kept by reference and replaces the field's initial empty list, so
        // the caller must call a notify method after changing it.
        this.devicesList = list;
        this.mContext = context;
        roomName = StellarApplication.getInstance().getResources().getStringArray(R.array.room_name);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == NO_DATA) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcut_empty_layout, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
            viewHolder = new DeviceViewHolder(view);
            // Only device rows route taps through onClick. The placeholder row handles its own two
            // buttons.
            view.setOnClickListener(this);
        }

        return viewHolder;
    }


    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // Opens the first add-device screen.
            itemView.findViewById(R.id.ll_add).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, AD01_ChooseType.class);
                mContext.startActivity(intent);
            });
            itemView.findViewById(R.id.ll_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The help address comes from the help_conter string resource and opens in
                    // whatever app handles ACTION_VIEW for it.
                    Uri uri = Uri.parse(mContext.getResources().getString(R.string.help_conter));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            });
        }
    }


    class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_lump;
        public TextView tv_name;
        public TextView tv_explain;
        public SwitchLoadingView iv_on_off;
        public ImageView iv_on_off2;
        public SeekBar mSeekbar;
        public TextView tvPercentage;
        public LinearLayout ll_seekbar;
        public CardView ll_father;
        public ImageView iv_received;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            iv_lump = itemView.findViewById(R.id.iv_lump);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_explain = itemView.findViewById(R.id.tv_explain);
            iv_on_off = itemView.findViewById(R.id.iv_on_off);
            iv_on_off2 = itemView.findViewById(R.id.iv_on_off2);
            mSeekbar = itemView.findViewById(R.id.seekbar);
            tvPercentage = itemView.findViewById(R.id.tv_percentage);
            ll_seekbar = itemView.findViewById(R.id.ll_seekbar);
            ll_father = itemView.findViewById(R.id.cardview);
            iv_received = itemView.findViewById(R.id.iv_received);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder row needs no data, so binding stops here.
        if (devicesList.isEmpty()) {
            return;
        }
        setView(holder, devicesList.get(position), position);
    }


    @Override
    public int getItemCount() {
        if (devicesList.isEmpty()) {
            // Reports one item when the list is empty so the placeholder row can be shown.
            return 1;
        }
        return devicesList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (devicesList.isEmpty()) {
            return NO_DATA;
        }
        return DATA_AVAILABLE;
    }

    private void setView(@NonNull RecyclerView.ViewHolder holder, DevicesVo devicesData, int position) {
        // The position is stored on the item view so onClick can recover it.
        holder.itemView.setTag(position);
        String name = devicesData.getName();
        // roomId picks a room name only when it is below the array length. With 5 names, roomId 2
        // gives roomName[2], while 7 or null gives "", which leaves a leading space in the title.
        String roomName0 = devicesData.getRoomId() == null ? "" : (devicesData.getRoomId() < roomName.length ? roomName[devicesData.getRoomId()] : "");
        // A device with no name is labelled by its MAC instead.
        name = name == null ? devicesData.getMac() : name;
        ((DeviceViewHolder) holder).tv_name.setText(roomName0 + " " + name);
        LampHeadImageView.setHeadImageView(((DeviceViewHolder) holder).iv_lump, devicesList.get(position).devType);

        // Offline rows are dimmed. The image alpha of 128 out of 255 matches the 0.5 text alpha.
        // The loading switch gives way to iv_on_off2, and the brightness bar is hidden.
        if (!devicesList.get(position).getOnline()) {

            ((DeviceViewHolder) holder).tv_name.setTextColor(StellarApplication.getInstance().getResources().getColor(R.color.text_color1));
            ((DeviceViewHolder) holder).tv_explain.setText(StellarApplication.getInstance().getText(R.string.equipment_off_line));
            ((DeviceViewHolder) holder).tv_explain.setTextColor(StellarApplication.getInstance().getResources().getColor(R.color.text_color4));

            ((DeviceViewHolder) holder).iv_on_off2.setVisibility(View.VISIBLE);
            ((DeviceViewHolder) holder).iv_on_off.setVisibility(View.GONE);
            ((DeviceViewHolder) holder).ll_father.setBackgroundResource(R.drawable.device_item_bg2);
            ((DeviceViewHolder) holder).ll_seekbar.setVisibility(View.GONE);
            ((DeviceViewHolder) holder).iv_lump.setImageAlpha(128);
            ((DeviceViewHolder) holder).tv_name.setAlpha(0.5f);
            ((DeviceViewHolder) holder).tv_explain.setAlpha(0.5f);
            // The shared-device badge appears only for devices the user does not own. The language
            // picks the Chinese or English image. Offline rows always use the _n image, while
            // online rows below use _s when the light is on.
            if (!devicesData.isOwner) {
                if (LanguageUtils.isChina()) {
                    ((DeviceViewHolder) holder).iv_received.setBackgroundResource(R.drawable.subscript_received_c_n);
                } else {
                    ((DeviceViewHolder) holder).iv_received.setBackgroundResource(R.drawable.subscript_received_e_n);
                }
                ((DeviceViewHolder) holder).iv_received.setVisibility(View.VISIBLE);
            } else {
                ((DeviceViewHolder) holder).iv_received.setVisibility(View.GONE);
            }
        } else {
            // textStr starts from the on/off state and may then be replaced by the timer text
            // further down.
            String textStr;
            ((DeviceViewHolder) holder).iv_lump.setImageAlpha(255);
            ((DeviceViewHolder) holder).tv_name.setAlpha(1f);
            ((DeviceViewHolder) holder).tv_explain.setAlpha(1f);

            ((DeviceViewHolder) holder).iv_on_off.setVisibility(View.VISIBLE);
            ((DeviceViewHolder) holder).iv_on_off2.setVisibility(View.GONE);

            if (!devicesData.isOwner) {
                if (LanguageUtils.isChina()) {
                    if (devicesData.getParameter().switcher) {
                        ((DeviceViewHolder) holder).iv_received.setBackgroundResource(R.drawable.subscript_received_c_s);
                    } else {
                        ((DeviceViewHolder) holder).iv_received.setBackgroundResource(R.drawable.subscript_received_c_n);
                    }
                } else {
                    if (devicesData.getParameter().switcher) {
                        ((DeviceViewHolder) holder).iv_received.setBackgroundResource(R.drawable.subscript_received_e_s);
                    } else {
                        ((DeviceViewHolder) holder).iv_received.setBackgroundResource(R.drawable.subscript_received_e_n);
                    }
                }
                ((DeviceViewHolder) holder).iv_received.setVisibility(View.VISIBLE);
            } else {
                ((DeviceViewHolder) holder).iv_received.setVisibility(View.GONE);
            }

            ((DeviceViewHolder) holder).iv_on_off.setSelected(devicesData.getParameter().switcher);

            // 显示 文本
            if (devicesData.getParameter().switcher) {
                textStr = StellarApplication.getInstance().getString(R.string.light_has_been_open);
                ((DeviceViewHolder) holder).tv_name.setTextColor(StellarApplication.getInstance().getResources().getColor(R.color.white));
                ((DeviceViewHolder) holder).tv_explain.setTextColor(StellarApplication.getInstance().getResources().getColor(R.color.text_color6));
                ((DeviceViewHolder) holder).ll_father.setBackgroundResource(R.drawable.device_item_bgr);
                ((DeviceViewHolder) holder).ll_seekbar.setVisibility(View.VISIBLE);
                ((DeviceViewHolder) holder).mSeekbar.setProgress(devicesData.getParameter().getBright());
                ((DeviceViewHolder) holder).tvPercentage.setText(devicesData.getParameter().getBright() + "%");
            } else {
                textStr = StellarApplication.getInstance().getString(R.string.light_has_been_closed);
                ((DeviceViewHolder) holder).tv_name.setTextColor(StellarApplication.getInstance().getResources().getColor(R.color.text_color1));
                ((DeviceViewHolder) holder).tv_explain.setTextColor(StellarApplication.getInstance().getResources().getColor(R.color.text_color4));
                ((DeviceViewHolder) holder).ll_father.setBackgroundResource(R.drawable.device_item_bg2);
                ((DeviceViewHolder) holder).ll_seekbar.setVisibility(View.GONE);
            }

            // Timer text outranks on/off text, and countdown text outranks timer text. When both
            // are set, the two strings are joined with " | ", for example "timed on | countdown
            // opened".
            if (devicesData.getTimingOn()) {
                textStr = StellarApplication.getInstance().getString(R.string.timed_on);
            }
            if (devicesData.getCountdownOn()) {
                textStr = StellarApplication.getInstance().getString(R.string.countdown_has_been_opened);
            }

            if (devicesData.getTimingOn() && devicesData.getCountdownOn()) {
                textStr = StellarApplication.getInstance().getString(R.string.timed_on) + " | " + StellarApplication.getInstance().getString(R.string.countdown_has_been_opened);
            }

            ((DeviceViewHolder) holder).tv_explain.setText(textStr);

            ((DeviceViewHolder) holder).iv_on_off.setOnClickListener(v -> setSwitch(((DeviceViewHolder) holder), devicesData));

            ((DeviceViewHolder) holder).mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int progress = seekBar.getProgress();
                    // A release at 0 sends a brightness of 1 and shows "1%", though the slider
                    // itself stays at 0 until the row is bound again.
                    if (progress == 0) {
                        progress = 1;
                    }
                    ((DeviceViewHolder) holder).tvPercentage.setText(progress + "%");
                    // A non-ok result only shows its message. An error redraws all rows, which
                    // sets the slider back to the brightness stored in devicesData.
                    OneDeviceDataCenter.getInstance().setLampLightOne(devicesData, progress)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> {
                                        showToast(data);
                                    },
                                    e -> {
                                        notifyDataSetChanged();
                                    }
                            );
                }
            });
        }
    }

    private void setSwitch(DeviceViewHolder holder, DevicesVo devicesData) {
        // The switch shows loading and is disabled before the request. doFinally re-enables it
        // after either success or error, so a second tap cannot start another request while one is
        // pending.
        SwitchLoadingState(holder.iv_on_off, false);
        // Asks for the opposite of the stored switch state. The row itself only changes when the
        // list is redrawn.
        OneDeviceDataCenter.getInstance().setSwitchOnOff(devicesData, !devicesData.getParameter().switcher)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> SwitchLoadingState(holder.iv_on_off, true))
                .subscribe(data -> {
                            showToast(data);
                        },
                        e -> {
                            e.printStackTrace();
                            notifyDataSetChanged();
                        }
                );
    }

    /**
     * true stops the loading animation and enables the view, and false starts it and disables the
     * view.
     */
    private void SwitchLoadingState(SwitchLoadingView switchView, boolean state) {
        if (state) {
            switchView.stopLoading();
        } else {
            switchView.startLoading();
        }
        switchView.setEnabled(state);
    }

    final void showToast(ResultData data) {
        // A toast appears only for a failed result, and it shows the server message. Successful
        // results stay silent.
        if (!data.isOk()) {
            ToastUtils.showShort(StellarApplication.getInstance(), data.getMsg());
        }

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag set in setView is read back. If it points past the end of a list that has
            // since shrunk, the tap is ignored.
            int position = (int) v.getTag();
            if (position >= devicesList.size()) {
                return;
            }
            mOnItemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
