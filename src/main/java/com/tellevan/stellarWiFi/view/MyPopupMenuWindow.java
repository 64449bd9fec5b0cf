/*
 * Wraps a PopupWindow around a ListView menu. The constructor builds the list and the window once,
 * setting the window width from the widest row measured at that moment plus 10dp, so items added
 * later do not change the width. Item clicks go to an optional external listener, or else to
 * T.showShort with the position, and every click then dismisses the popup. The add, remove and
 * contains methods act only when the adapter is the nested MyPopuMenuAdapter, whose live PopuItem
 * list they read or edit in place before notifying the adapter.
 */
package com.tellevan.stellarWiFi.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.util.T;

import java.util.Iterator;
import java.util.List;

public class MyPopupMenuWindow implements AdapterView.OnItemClickListener {

    private Activity context;
    private BaseAdapter menuAdpater;
    private PopupWindow popupWindow;
    private AdapterView.OnItemClickListener onItemClickListener;

    public MyPopupMenuWindow(Activity context,BaseAdapter menuAdpater){
        this.context=context;
        this.menuAdpater=menuAdpater;
        initPopuWindow();
    }

    public MyPopupMenuWindow(Activity context, List<PopuItem> items){
        this(context,new MyPopuMenuAdapter(context,items));
    }

    public void addMenuItem(PopuItem menuItem,int index){
        if(menuAdpater==null)
            return;

        if(menuAdpater instanceof MyPopuMenuAdapter){
            List<PopuItem> items = ((MyPopuMenuAdapter)menuAdpater).getItems();
            // Indexes past the end are clamped to append: with 3 items, index 10 inserts at 3.
            index=index>items.size()?items.size():index;
            items.add(index,menuItem);
            menuAdpater.notifyDataSetChanged();
        }
    }


    public void removeMenuItemId(int id){
        if(menuAdpater==null)
            return;

        boolean isChange=false;

        if(menuAdpater instanceof MyPopuMenuAdapter){
            List<PopuItem> items = ((MyPopuMenuAdapter)menuAdpater).getItems();
            Iterator<PopuItem> iterator = items.iterator();
            // The iterator's remove allows deletion during the loop, and every matching item is
            // removed. Items built without an id all have -1, so removing id -1 removes all of
            // them.
            while ((iterator.hasNext())){
                PopuItem next = iterator.next();
                if(next.id==id){
                    isChange=true;
                    iterator.remove();
                }
            }

            // The list view is notified only when something was actually removed.
            if(isChange){
                menuAdpater.notifyDataSetChanged();
            }

        }
    }

    public boolean containMenuItemId(int id){
        if(menuAdpater==null)
            return false;

        // For any other adapter type, the method answers false without looking at the data.
        if(menuAdpater instanceof MyPopuMenuAdapter){
            List<PopuItem> items = ((MyPopuMenuAdapter)menuAdpater).getItems();
            for(PopuItem item:items){
                if(item.id==id)
                    return true;
            }
        }

        return false;
    }

    private void initPopuWindow() {
        //为弹出窗口实例化一个视图
        ListView listView = new ListView(context);
        //设置ListView的Item的分割线
        listView.setDivider(context.getResources().getDrawable(R.drawable.rl_divider));
        listView.setSelector(R.drawable.list_selector_background);


        listView.setAdapter(menuAdpater);
        listView.setOnItemClickListener(this);

        listView.setPadding(DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context, 0),
                DisplayUtil.dip2px(context,0), DisplayUtil.dip2px(context,0));


        int menuMaxwidth = 0; //计算出弹出菜单的最大宽度
        // Each row is inflated fresh (null convertView) and measured with spec 0, which is
        // MeasureSpec.UNSPECIFIED, so it reports its natural width.
        for (int i = 0; i < menuAdpater.getCount(); i++) {
            View view = menuAdpater.getView(i, null, listView);
            view.measure(0, 0);
            int width = view.getMeasuredWidth();
            if (width > menuMaxwidth) {
                menuMaxwidth = width;
            }
        }

        //加上列表的Padding宽度和额外的10dp
        menuMaxwidth = menuMaxwidth + (listView.getPaddingLeft() + listView.getPaddingRight()) + DisplayUtil.dip2px(context, 10);


        // The focusable flag is true, so the popup takes focus while it is shown.
        popupWindow = new PopupWindow(listView, menuMaxwidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //为弹出窗口设置进出动画
        popupWindow.setAnimationStyle(R.style.popMenWin_anim_style);
        //为弹出窗口设置着色后的背景
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.pic_bg);
        // mutate gives this drawable its own state, so the tint is not shared with other uses of
        // the same resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#333853"));
        popupWindow.setBackgroundDrawable(wrappedDrawable);

        //点击窗口外部时关闭弹出窗口
        popupWindow.setOutsideTouchable(true);
        // On every dismissal, by a click or by an outside touch, the activity window's alpha is
        // set back to 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1.0f;
                context.getWindow().setAttributes(params);
            }
        });
    }


    public void showAsDropDown(View anchor,int x,int y){
        popupWindow.showAsDropDown(anchor,x, y);
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 1.0f;
        context.getWindow().setAttributes(params);
    }


    public void dismiss() {
        popupWindow.dismiss();
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(onItemClickListener==null){
            T.showShort(context,String.format("序号为%d的条目被点击了!",position));
        }else{
            // The id passed on comes from getItemId, so it is the PopuItem's id, or -1 for items
            // built without one.
            onItemClickListener.onItemClick(parent,view,position,id);
        }
        // The popup closes after any item click, whichever listener handled it.
        dismiss();
    }

    public static class MyPopuMenuAdapter extends BaseAdapter {
        private Context context;
        private List<PopuItem> items;
        private LayoutInflater inflater;

        public MyPopuMenuAdapter(Context context,List<PopuItem> items){
            this.context=context;
            this.items=items;
            inflater=LayoutInflater.from(context);
        }

        /**
         * Returns the live list rather than a copy, so the outer class's edits are what getCount
         * and getView see after notifyDataSetChanged.
         */
        public List<PopuItem> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PopuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row gets a ViewHolder, which stores itself as the view's tag. A recycled row
            // reads that tag back, so the cast relies on every row coming from this branch.
            if(convertView==null){
                convertView = inflater.inflate(R.layout.mypopu_simple_listview_item, parent,false);
                holder = new ViewHolder(convertView);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            PopuItem item = getItem(position);
            // API 16 and later use setBackground, and older versions fall back to
            // setBackgroundDrawable; either way the icon becomes the image view's background.
            if (Build.VERSION.SDK_INT >= 16) {
                holder.leftIcon.setBackground(item.icon);
            } else {
                holder.leftIcon.setBackgroundDrawable(item.icon);
            }
            holder.text.setText(item.text);
            return convertView;
        }

        private class ViewHolder{
            ImageView leftIcon;
            TextView text;

            ViewHolder(View view) {
                leftIcon = (ImageView) view.findViewById(R.id.left_icon);
                text = (TextView) view.findViewById(R.id.text);
                view.setTag(this);
            }
        }
    }

    public  static class PopuItem{
        public int id=-1;
        public Drawable icon;
        /**
         * Passed to TextView.setText(int), so it must be a string resource id.
         */
        public int text;

        public PopuItem(Drawable icon,int text){
            this.icon=icon;
            this.text=text;
        }
        public PopuItem(Drawable icon,int text,int id){
            this.icon=icon;
            this.text=text;
            this.id=id;
        }
    }
}
