/*
 * Shows one row per device of a shortcut, with the room-qualified name and a status line built
 * from the task stored for that device. Tasks are looked up in a map keyed by the device MAC; a
 * device without a task shows only the default prompt. Status text is a scene name, an on/off
 * word, or a colour dot drawn into a bitmap span followed by the brightness. Offline devices are
 * dimmed and ignore taps. Taps and long presses both reach one external listener as a position
 * plus a long-press flag.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.util.BlubUtil;
import com.tellevan.stellarWiFi.util.ColorPickGradient;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.RoomNameUtils;
import com.tellevan.stellarWiFi.vo.DevicesStatus;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import java.util.ArrayList;
import java.util.Map;

public class DevicesAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private String[] sceneName;
    private ArrayList<DevicesVo> mDevicesList;
    private Map<String,DevicesTaskVo> mDeviceAndTask;
    private Shortcuts mShortcuts;

    /**
     * The list and map are kept by reference, so the caller must call the adapter's notify methods
     * after changing them. The colour-temperature gradient is built from the resource colour array
     * with stops at 0, 0.5 and 1.
     */
    public DevicesAdapter(Shortcuts shortcuts,ArrayList<DevicesVo> list,Map<String,DevicesTaskVo> map,Context context) {
        mShortcuts = shortcuts;
        mDevicesList = list;
        mDeviceAndTask = map;
        mContext = context;
        sceneName = context.getResources().getStringArray(R.array.scenes);
        //获取色温拾取器
        cctPickGrandient = new ColorPickGradient(mContext.getResources().getIntArray(R.array.color_temperature), new float[]{0, 0.5f, 1});

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Click handlers are attached once here, not in onBindViewHolder, and they read the
        // holder's current position when they fire.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ss_device_item2, parent, false);
        DeviceViewHolder holder = new DeviceViewHolder(inflate);
        setOnLongClickListener(holder);
        onItenClick(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DevicesVo devicesVo = mDevicesList.get(i);
        DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
        holder.tvName.setText(RoomNameUtils.findById(devicesVo.getRoomId(),devicesVo.getName()));
        DevicesTaskVo taskVo = mDeviceAndTask.get(devicesVo.getMac());
        // Recycled holders keep the previous row's text, so the default prompt is restored before
        // any task overrides it.
        holder.tvStatus.setText(R.string.prompt_set_open_color);
        holder.tvOpen.setVisibility(View.GONE);
        if (taskVo != null) {
            DevicesStatus devicesStatus = taskVo.getDevicesStatus();
            //圆球半径
            int radius = DisplayUtil.dip2px(mContext, 4f);
            //间隙
            int margin = DisplayUtil.dip2px(mContext, 0f);
            //圆球的直径
            int size = (radius + margin) * 2;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Tag 3 marks a scene task. A scene index at or beyond the scenes array length appends
            // nothing and leaves the status empty.
            int tagByShortcutTask = MyConfig.Tag.getTagByShortcutTask(devicesStatus);
            //场景任务
            if (tagByShortcutTask == 3) {
                //添加文字
                if (devicesStatus.getScene() < sceneName.length) {
                    builder.append(sceneName[devicesStatus.getScene()]);
                }
            } else {
                if (!devicesStatus.getSwitcher()) {
                    builder.append(mContext.getString(R.string.lights_off));
                } else if (devicesStatus.getSwitcher() && devicesStatus.getBright() == 0) {
                    builder.append(mContext.getString(R.string.lights_open));
                } else {
                    String lable = mContext.getString(R.string.color);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    Integer cct = devicesStatus.getCct();
                    // A null or zero colour temperature selects RGB mode; any other value selects
                    // temperature mode.
                    if (cct == null || cct == 0) {
                        int color = devicesStatus.toColor();
                        // The alpha byte is masked off, so an RGB of black is drawn as white
                        // whatever its alpha.
                        if ((color & 0x00FFFFFF) == 0){
                            color =Color.WHITE;
                        }                        //纯白色用深灰色阴影
                        // Pure white gets a dark-gray shadow; any other colour uses its own colour
                        // for the shadow.
                        if ((color & 0x00FFFFFF) == 0x00FFFFFF)
                            paint.setShadowLayer(margin, 0, 0, Color.DKGRAY);
                        else
                            paint.setShadowLayer(margin, 0, 0, color);
                        paint.setColor(color);
                    } else {
                        lable = mContext.getString(R.string.color_temperature);
                        // The temperature is turned into a ratio that picks a colour from the
                        // gradient built in the constructor.
                        float cctRatio = BlubUtil.cctRatio(cct);
                        paint.setColor(cctPickGrandient.getColor(cctRatio));
                        paint.setShadowLayer(margin, 0, 0, Color.DKGRAY);
                    }

                    //设置圆球
                    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(size / 2, size / 2, radius, paint);
                    ImageSpan imageSpan = new ImageSpan(holder.itemView.getContext(), bitmap,ImageSpan.ALIGN_BASELINE);
                    //添加文字
                    builder.append(lable + ":     ");
                    //添加亮度
                    Integer bright = taskVo.getDevicesStatus().getBright();
                    String brightStr = " "+mContext.getString(R.string.bright)+":" + bright + "%";
                    builder.append(brightStr);
                    //添加一个图片
                    builder.setSpan(imageSpan, 2 + lable.length(), lable.length()+5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }

            holder.tvStatus.setText(builder);
        }
        //设备不在线
        if (!devicesVo.getOnline()) {
            holder.tvStatus.setText(mContext.getString(R.string.equipment_off_line));
            holder.mImageView.setImageAlpha(128);
            holder.mImageViewIcon.setImageAlpha(128);
            holder.tvStatus.setAlpha(0.5f);
            holder.tvName.setAlpha(0.5f);
        } else {
            // Full opacity is restored here because a recycled holder may still be dimmed from an
            // offline row.
            holder.mImageView.setImageAlpha(255);
            holder.mImageViewIcon.setImageAlpha(255);
            holder.tvStatus.setAlpha(1f);
            holder.tvName.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return mDevicesList.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_open)
        TextView tvOpen;
        @BindView(R.id.icon)
        ImageView mImageViewIcon;
        @BindView(R.id.imageview_r)
        ImageView mImageView;
        public DeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    //点击事件
    private void onItenClick(DeviceViewHolder holder){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time and may be -1 or stale during layout changes,
                // so out-of-range values are dropped.
                int position = holder.getAdapterPosition();
                if ( position < 0 ||
                        position >= mDevicesList.size()) return;
                //如果不在线
                if(!mDevicesList.get(position).getOnline() ) {
                    return;
                }
                onItenClick(position,false);
            }
        });
    }
    OnItenClicktListener onItenClickListener;
    ColorPickGradient cctPickGrandient;
    /**
     * Events are silently ignored until setOnClicktListener supplies a listener.
     */
    public void onItenClick(int position,boolean isLonClick){
        if (onItenClickListener!=null)
            onItenClickListener.onItenClick(position, isLonClick);
    }
    //长按事件
    private void  setOnLongClickListener(DeviceViewHolder holder){
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int position = holder.getAdapterPosition();
                if ( position < 0 ||
                        position >= mDevicesList.size()) return false;
                onItenClick(position,true);
                // Returning true consumes the long press, so the short-click handler does not also
                // fire.
                return true;
            }
        });

    }


    public void setOnClicktListener(OnItenClicktListener l){
        onItenClickListener = l;
    }
    public interface OnItenClicktListener{
        void onItenClick(int position,boolean isLonClick);
    }
}
