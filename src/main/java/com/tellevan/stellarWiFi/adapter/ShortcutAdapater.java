/*
 * Shows a RecyclerView of shortcuts, each row giving the shortcut's name and either its light
 * count or an "executed" notice. The row type depends only on whether the shortcut list is empty.
 * An empty list yields a single add row that opens ProductionImplementShortcuntActivity to create
 * a shortcut. Tapping a shortcut runs it through ShortcutListDataCenter.switchShortcut and marks
 * that row as executed for one second, using the executed and executedShortcut fields shared with
 * initPostion. The more icon opens the same activity with the chosen shortcut, and any failed
 * request shows a toast with the message.
 */
package com.tellevan.stellarWiFi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.add_device.AD01_ChooseType;
import com.tellevan.stellarWiFi.activity.shortcut.ProductionImplementShortcuntActivity;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.util.Collection3;
import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.view.SwitchButton;
import com.tellevan.stellarWiFi.vo.DevicesTaskVo;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShortcutAdapater extends RecyclerView.Adapter {

    Context mContext;

    /**
     * View-type codes shared by getItemViewType and onCreateViewHolder.
     */
    final int EMPTY_LAYOUT = 1;
    final int ITEM_LAYOUT = 2;
    final int ITEM_ADD_LAYOUT = 3;

    /**
     * Replaced by the constructor with the caller's own list references, so the caller's later
     * edits appear on the next bind.
     */
    List<Shortcuts> shortcutsDatas = new ArrayList<Shortcuts>();
    ArrayList<DevicesVo> devicesList = new ArrayList<DevicesVo>();
        RecyclerView mRecyclerView;
        /**
         * Together these let initPostion keep the "executed" text on one row: executed stays true
         * for one second after a run starts, and executedShortcut holds the shortcut that was run,
         * compared by identity.
         */
        boolean executed=false;
        Shortcuts executedShortcut;

        public ShortcutAdapater(Context context, List<Shortcuts> shortcutsDatas, ArrayList<DevicesVo> devicesList, RecyclerView recyclerView) {
        this.mContext = context;
        this.shortcutsDatas = shortcutsDatas;
        this.devicesList = devicesList;
        this.mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Inflates one of three layouts by type code; any other code yields no holder.
        if (type == EMPTY_LAYOUT) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.shortcut_empty_layout, viewGroup, false);
            return new EmptyViewHolder(mView);
        } else if (type == ITEM_LAYOUT) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.shortcut_item, viewGroup, false);
            return new ShortcutViewHolder(mView);
        } else if (type == ITEM_ADD_LAYOUT) {
            View mView = LayoutInflater.from(mContext).inflate(R.layout.shortcut_add_item, viewGroup, false);
            return new ShortcutAddViewHolder(mView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        // Captured by the click lambdas, so each handler keeps the position from its last bind.
        final int position = pos;

        if (viewHolder instanceof EmptyViewHolder) {

        }

        if (viewHolder instanceof ShortcutAddViewHolder) {
            viewHolder.itemView.setOnClickListener(v -> {
                // Only acts when the position lies beyond the shortcut list, which is the add row
                // shown when the list is empty.
                startCreateSelectDeviceActivity(position);
            });
        }
        if (viewHolder instanceof ShortcutViewHolder) {
            ShortcutViewHolder my = (ShortcutViewHolder) viewHolder;

            // Fills the row text and icon before wiring clicks, and runs on each rebind.
            initPostion(position, my);
            setOnClick(my,position );
        }
    }
    private void setOnClick(ShortcutViewHolder viewholder, int position){
        // A row tap runs the shortcut, and the more icon opens it for editing.
        viewholder.itemView.setOnClickListener(v->itemClick(position,viewholder));
        viewholder.iv_more.setOnClickListener(v->startActivity(position));
    }
    private void switchBtn2Click(SwitchButton switchBtn2, RecyclerView.ViewHolder v, int position, boolean isChecked) {

        // Stops out-of-range positions and shortcuts with no tasks before the shortcut is read.
        if (!checkClick(position)) return;

        Shortcuts shortcuts = shortcutsDatas.get(position);
    }

    private void switchBtnClick(ShortcutViewHolder mv, int position) {

        if (!checkClick(position)) return;

        Shortcuts shortcuts = shortcutsDatas.get(position);

        // Toggles the shortcut remotely. The switch helper is called to disable the control while
        // the request runs and to enable it again in doFinally. An error shows the generic failure
        // text.
        ShortcutListDataCenter.getInstance().openOrCloseCollorShortcut(shortcuts)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> switchBtnsetEnabled(mv, true))
                .doOnSubscribe(disposable -> switchBtnsetEnabled(mv, false))
                .subscribe(baseData -> resultHandle(baseData.isOk(), baseData.getMsg()),
                        throwable -> resultHandle(false, mContext.getResources().getString(R.string.failure)));


    }

    private boolean checkClick(int position) {
        // Rejects positions outside the list, such as a stale captured position after items were
        // removed.
        if (position < 0 || position >= shortcutsDatas.size()) {
            return false;
        }
        // A shortcut with a null or empty task list cannot act. The user is prompted to add a
        // device and the list is redrawn.
        if (Collection3.isEmptyOrNull(shortcutsDatas.get(position).getTaskList())) {
            T.showShort(mContext, R.string.prompt_add_device);
            // RecyclerView does not allow data-change notifications while it computes a layout, so
            // the redraw is skipped in that case.
            if (!mRecyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            }
            return false;
        }
        return true;
    }

    private void itemClick(int position, ShortcutViewHolder holder) {
        if (position < 0 || position >= shortcutsDatas.size()) {
            return;
        }
        Shortcuts shortcuts = shortcutsDatas.get(position);

        // Results are delivered on the main thread, so resultHandle can show a toast. A failed
        // result or an error shows its message, and success shows nothing more.
        ShortcutListDataCenter.getInstance().switchShortcut(shortcuts)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> {
                // Records which shortcut ran before updating the row, so a rebind during the next
                // second keeps the "executed" text for this item.
                executedShortcut = shortcuts;
                setLoad(holder);
            })
            .subscribe(baseData -> {
            resultHandle(baseData.isOk(), baseData.getMsg());
        }, throwable -> {
            resultHandle(false, mContext.getResources().getString(R.string.failure));
        });


    }

    private void setLoad(ShortcutViewHolder holder) {
        holder.tv_des.setText(mContext.getResources().getString(R.string.executed));
        holder.tv_des.setTextColor(mContext.getResources().getColor(R.color.textColor_selected));
        executed=true;
        // After one second the flag is cleared, so the next bind of the row shows the light count
        // again.
        Observable.timer(1,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            executed=false;
        });

    }

    private void switchBtnsetEnabled(ShortcutViewHolder mv, boolean boo) {
    }

    private void startActivity(int position) {
        Shortcuts shortcutsData = shortcutsDatas.get(position);
        Intent intent = new Intent(mContext,ProductionImplementShortcuntActivity.class);
        // Passes the chosen shortcut under the "ShortcutsVo" key; the add row starts the same
        // activity without this extra.
        intent.putExtra("ShortcutsVo", shortcutsData);
        mContext.startActivity(intent);
    }

    private void resultHandle(boolean isOk, String msg) {
        if (!isOk) {
            T.showShort(mContext, msg);
        }
    }

    private void startCreateSelectDeviceActivity(int position) {
        // For example, with no shortcuts there is one row at position 0, and 0 >= 0 opens the
        // creation screen. Real shortcut rows never pass this check.
        if (position >= shortcutsDatas.size()) {
            Intent intent = new Intent(mContext, ProductionImplementShortcuntActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the add placeholder.
        if (shortcutsDatas.size() == 0) return 1;
        return shortcutsDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every branch depends only on whether shortcutsDatas is empty: empty gives the add layout
        // and non-empty gives the item layout, whatever the device list holds.
        if (devicesList.isEmpty() && shortcutsDatas.isEmpty()) {
            return ITEM_ADD_LAYOUT;
        } else if (!devicesList.isEmpty()&& shortcutsDatas.isEmpty()) {
            return ITEM_ADD_LAYOUT;
        } else if (!shortcutsDatas.isEmpty() && !devicesList.isEmpty()) {
            return ITEM_LAYOUT;
        }
        return ITEM_LAYOUT;
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            // The add area opens device-type selection, and the help area opens the URI from the
            // help_conter string in a viewer through ACTION_VIEW.
            view.findViewById(R.id.ll_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AD01_ChooseType.class);
                    mContext.startActivity(intent);
                }
            });
            view.findViewById(R.id.ll_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(mContext.getResources().getString(R.string.help_conter));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            });
        }
    }
    public class ShortcutAddViewHolder extends RecyclerView.ViewHolder{
        public ShortcutAddViewHolder(View view) {
            super(view);
        }
    }

    private class ShortcutViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tv_des;
        ImageView fast_icon;
        TextView tv_des2;
        ImageView iv_more;

        public ShortcutViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tv_des = (TextView) view.findViewById(R.id.tv_des);
            tv_des2 = (TextView) view.findViewById(R.id.tv_des2);
            fast_icon = (ImageView) view.findViewById(R.id.fast_icon);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
        }
    }

    public void setFastIconState(boolean isClickable, Integer iconId, ShortcutViewHolder holder) {
        // A null icon id falls back to 0, so the lookup searches for the drawable named "icon_0".
        if (iconId == null) {
            iconId = 0;
        }

        // Icons are found by resource name, for example iconId 7 looks up drawable "icon_7". If no
        // such drawable exists, a warning is logged and the current image is left as is.
        int resId = mContext.getResources().getIdentifier("icon_" + iconId, "drawable", mContext.getPackageName());
        if (resId == 0) {
            L.w("shortcut iconId:" + iconId + " resources not found.");
            return;
        }

        if (isClickable) {
            Drawable d = ContextCompat.getDrawable(mContext, resId);
            // mutate gives this row its own drawable state, so the white tint does not spread to
            // other views using the same resource.
            d = DrawableCompat.wrap(d).mutate();
            DrawableCompat.setTint(d, Color.WHITE);
            holder.fast_icon.setImageDrawable(d);
        }else holder.fast_icon.setImageResource(resId);

    }

    public void setTvState(int type,boolean op, ShortcutViewHolder mv) {
        String msg = null;
        // Type 1 selects the colour-temperature text, 2 the timing text and 3 the delay-off text,
        // each in on or off form by op. Any other type sets null, which clears the text.
        if (type==1) {
            msg = op ? mContext.getString(R.string.shortcut_colortemptrue_on2) : mContext.getString(R.string.shortcut_colortemptrue_off2);
        }
        if (type==3) {
            msg = op ? mContext.getString(R.string.shortcut_delay_off_on) : mContext.getString(R.string.shortcunt_delay_off_off);
        }
        if(type==2){
            msg = op ? mContext.getString(R.string.shortcunt_timing_on) : mContext.getString(R.string.shortcunt_timing_off);
        }
        mv.tv_des2.setText(msg);
    }



    public void initPostion(int position, ShortcutViewHolder holder) {
        Shortcuts shortcuts = shortcutsDatas.get(position);
        holder.tvName.setText(shortcuts.name);

        List<DevicesTaskVo> taskList = shortcuts.getTaskList();
        // The light count is written unless this exact shortcut was run less than a second ago.
        // For example, three tasks give the shortcut_total_light_with_args text formatted with 3,
        // and a null task list gives 0.
        if(!executed || shortcuts != executedShortcut){
            holder.tv_des.setTextColor(mContext.getResources().getColor(R.color.text_color4));
            holder.tv_des.setText(String.format(mContext.getString(R.string.shortcut_total_light_with_args), taskList == null ? 0 : taskList.size()));
        }
            // The icon is always set untinted here.
            setFastIconState(false, shortcuts.getIconId(), holder);
    }
}
