/*
 * Shows the modes a device can run as cards. Each card has a Glide-loaded image, a name, a
 * description, and either a check mark or an Enable button. devicesData is the device whose
 * current mode and tag decide which of the last two a card shows. Pressing Enable sends the chosen
 * ModeVo to every device in devicesDataList through OneDeviceDataCenter.setModes. dataList is held
 * as passed, while the device list is copied into the adapter's own ArrayList.
 */
package com.tellevan.stellarWiFi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.data.OneDeviceDataCenter;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.ModeVo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class ModeRecyclersAdapter extends RecyclerView.Adapter {

    Context context;
    List<ModeVo> dataList;
    private DevicesVo devicesData;

    /**
     * The constructor does not store data itself. Its contents are added to devicesDataList, whose
     * initializer runs before this body, so later changes to the caller's list do not reach
     * setMode.
     */
    public ModeRecyclersAdapter(Context context, DevicesVo devicesData, List<ModeVo> dataList, List<DevicesVo> data) {
        this.context = context;
        this.devicesData = devicesData;
        this.dataList = dataList;

        devicesDataList.addAll(data);
    }

    /**
     * Target devices for setMode. Filled once in the constructor and sent whole with each mode
     * change.
     */
    ArrayList<DevicesVo> devicesDataList = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode, parent, false);

        SceneViewHolder viewHolder = new SceneViewHolder(view);
        return viewHolder;
    }


    /**
     * Holds the views of one item_mode card. The check mark is found under the id iv_imageview.
     */
    class SceneViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_scene_portrait;
        public TextView tv_name;
        public TextView tv_explain;
        public TextView tv_button;
        RelativeLayout rl_root;
        public ImageView ivCheckMark;

        public SceneViewHolder(View itemView) {
            super(itemView);

            iv_scene_portrait = (ImageView) itemView.findViewById(R.id.iv_scene_portrait);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_explain = itemView.findViewById(R.id.tv_explain);
            tv_button = itemView.findViewById(R.id.tv_button);
            rl_root = itemView.findViewById(R.id.rl_root);
            ivCheckMark = itemView.findViewById(R.id.iv_imageview);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Glide is tied to the application instance rather than to this adapter's context, and the
        // request loads the mode's image URL into the portrait.
        RequestBuilder<Drawable> load = Glide.with(StellarApplication.getInstance())
                .load(dataList.get(position).getImage_url());

        load.into(((SceneViewHolder) holder).iv_scene_portrait);

        ((SceneViewHolder) holder).tv_button.setOnClickListener(c -> clickButton(holder, position));
        ((SceneViewHolder) holder).rl_root.setOnClickListener(c -> clickRoot(holder, position));

        bindRedBlueLampView(holder, position);
    }

    /**
     * 点击启用按钮
     */
    private void clickButton(RecyclerView.ViewHolder holder, int position) {
        CharSequence str1 = ((SceneViewHolder) holder).tv_button.getText();
        CharSequence str2 = context.getResources().getString(R.string.Enable);
        // Only acts when the button's trimmed label equals the localized Enable string. setButton
        // always sets that label whenever the button is visible.
        if (str1.toString().trim().equals(str2)) {
            //点击button启用
            setMode(position);
        }
    }

    private void clickRoot(RecyclerView.ViewHolder holder, int position) {
        //暂不添点击事件
    }

    private void setMode(int position) {

        // Applies the mode at this position to all devices in devicesDataList. The result is
        // observed on the main thread, and both the result and error callbacks are empty.
        OneDeviceDataCenter.getInstance().setModes(devicesDataList, dataList.get(position))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                        },
                        e -> {
                        }
                );
    }

    private void bindRedBlueLampView(RecyclerView.ViewHolder holder, int position) {
        ((SceneViewHolder) holder).tv_explain.setText(dataList.get(position).getDescription());
        ((SceneViewHolder) holder).tv_name.setText(dataList.get(position).getName());

        // A card counts as the current one when the device's mode number equals this mode's
        // number.
        setButton(holder, devicesData.getParameter().getMode().intValue() == dataList.get(position).getMode());
    }

    private void setButton(RecyclerView.ViewHolder holder, boolean click) {
        // The check mark replaces the button only when the device parameter's tag is 4 and this
        // card is the current mode. Every other card gets a visible Enable button, with its label,
        // color and background set again, because a recycled holder may have hidden it.
        if (devicesData.getParameter().getTag() == 4 && click) {
            ((SceneViewHolder) holder).ivCheckMark.setVisibility(View.VISIBLE);
            ((SceneViewHolder) holder).tv_button.setVisibility(View.GONE);
        } else {
            ((SceneViewHolder) holder).ivCheckMark.setVisibility(View.GONE);
            ((SceneViewHolder) holder).tv_button.setVisibility(View.VISIBLE);
            ((SceneViewHolder) holder).tv_button.setText(R.string.Enable);
            ((SceneViewHolder) holder).tv_button.setTextColor(context.getResources().getColor(R.color.text_color_writer_to_bule));
            ((SceneViewHolder) holder).tv_button.setBackgroundResource(R.drawable.btn_selector_bule);
        }
    }
}
