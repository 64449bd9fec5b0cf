/*
 * Fills one shortcut card from its icon number, name and light count. initData is the usual entry
 * point and calls setIcon, setName and setTextDes. The constructor caches the child views from the
 * card layout, and the Context read from the view resolves strings and drawables. No state is kept
 * between calls beyond the view references.
 */
package com.tellevan.stellarWiFi.activity.shortcut.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.L;

public class ShortcutNameViewHolder {
    TextView tvName;
    ImageButton switchBtn;
    TextView tv_des;
    TextView tv_des2;
    Context context;

    ImageView fast_icon;

    public ShortcutNameViewHolder(View v) {
        context = v.getContext();
        tvName = v.findViewById(R.id.tv_name_card);
        switchBtn = v.findViewById(R.id.switchBtn_card);
        tv_des = v.findViewById(R.id.tv_des_card);
        tv_des2 = v.findViewById(R.id.tv_des2_card);
        fast_icon = v.findViewById(R.id.fast_icon_card);
    }


    /**
     * cnt goes into the localized shortcut_total_light_with_args pattern through String.format, so
     * the pattern must hold one integer placeholder.
     */
    public void initData(Integer iconId, String name, int cnt) {
        setIcon(iconId);
        setName(name);
        setTextDes(String.format(context.getString(R.string.shortcut_total_light_with_args), cnt));
    }


    public void setTextDes(String s) {
        tv_des.setText(s);
    }

    public void setName(String name) {
        // An empty or null name shows a gray placeholder bar with no text. A non-empty name passes
        // 0 to clear that background, so a recycled card that once held a placeholder does not
        // keep the bar behind real text.
        if (TextUtils.isEmpty(name)) {
            //显示一个名称模板
            tvName.setBackgroundResource(R.drawable.gray_117x25shape);
            tvName.setText(null);
        } else {
            tvName.setBackgroundResource(0);
            tvName.setText(name);
        }
    }

    public void setIcon(Integer iconId) {
        // A null id is treated as 0, so both cases fall into the gray-circle branch below.
        if (iconId == null) iconId = 0;

        if (iconId == 0) {
            fast_icon.setImageResource(R.drawable.gray_circle_shape);
        } else {
            // The drawable is looked up at run time by the name "icon_" plus the number, so iconId
            // 5 resolves a drawable named icon_5. getIdentifier returns 0 when no such drawable
            // exists, which the next check catches.
            int id = context.getResources().getIdentifier("icon_" + iconId, "drawable", context.getPackageName());
            if (id == 0) {
                L.w("shortcut iconId:" + iconId + " resources not found.");
                fast_icon.setImageResource(R.drawable.gray_circle_shape);
            } else {
                fast_icon.setImageResource(id);
            }
        }
    }
}
