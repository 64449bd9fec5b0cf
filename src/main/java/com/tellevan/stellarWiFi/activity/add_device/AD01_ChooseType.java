/*
 * Shows a two-column grid of six device types, each built from a numeric type code, a display name
 * looked up by that code, and a drawable. onCreate registers the activity in CacheActivity's list
 * once, builds the adapter, attaches a divider decoration that draws the cell borders, and then
 * adds the types. Tapping a cell goes through the adapter to onAddDevice, which starts
 * AD04_Guide_Connect with the chosen code in the "LightType" extra.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.gcssloop.recyclerview.adapter.singletype.SingleTypeAdapter;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.config.MyConfig;
import com.tellevan.stellarWiFi.util.CacheActivity;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AD01_ChooseType extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    SingleTypeAdapter<LightType> mAdapter;

    /**
     * One grid entry: type is the numeric code sent onward, name is the label shown, and icon is a
     * drawable resource id.
     */
    class LightType {
        public String name;
        public int type;
        public int icon;

        public LightType(int type, String name, int icon) {
            this.type = type;
            this.name = name;
            this.icon = icon;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad01_choose_type);

        // The contains check keeps the activity from being added to the shared list twice.
        if (!CacheActivity.activityList.contains(this)) {
            CacheActivity.addActivity(this);
        }
        mTitleBar.setBackClickListener(this::finish);
        // Two columns in vertical orientation; MyDivider's even/odd and last-two checks rely on
        // exactly two cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        mAdapter = new AD01_ChooseType$1(this, this, R.layout.item_devicetype);
        mRecyclerView.addItemDecoration(new MyDivider());
        mRecyclerView.setAdapter(mAdapter);

        // Type codes 4097 through 4102 are consecutive, and each label comes from
        // MyConfig.getdDeviceType with the same code.
        List<LightType> types = new ArrayList<>();
        types.add(new LightType(4097, MyConfig.getdDeviceType(4097), R.drawable.add_device_img_1));
        types.add(new LightType(4098, MyConfig.getdDeviceType(4098), R.drawable.add_device_img_2));
        types.add(new LightType(4099, MyConfig.getdDeviceType(4099), R.drawable.add_device_img_3));
        types.add(new LightType(4100, MyConfig.getdDeviceType(4100), R.drawable.add_device_img_4));
        types.add(new LightType(4101, MyConfig.getdDeviceType(4101), R.drawable.add_device_img_5));
        types.add(new LightType(4102, MyConfig.getdDeviceType(4102), R.drawable.add_device_img_6));
        mAdapter.addDatas(types);
    }


    /**
     * Only the numeric code is passed on; AD04_Guide_Connect reads it back with 4097 as its
     * default.
     */
    void onAddDevice(LightType type) {
        Intent intent = new Intent(this, AD04_Guide_Connect.class);
        intent.putExtra("LightType", type.type);
        startActivity(intent);

    }

    /**
     * Draws lines in color c10 along cell edges and adjusts the first and last rows' spacing by
     * half a line width.
     */
    private class MyDivider extends RecyclerView.ItemDecoration {

        private Paint mPaint = new Paint();
        private int width;

        public MyDivider() {
            mPaint.setColor(getResources().getColor(R.color.c10));
            mPaint.setStrokeCap(Paint.Cap.SQUARE);
            // width is the stroke width in pixels; getItemOffsets uses width / 2, which rounds
            // down, so a 3px line gives 1px.
            width= DensityUtil.dp2px(1);
            mPaint.setStrokeWidth(width);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            final int childCount = parent.getChildCount();
            // i counts visible children, not adapter positions; every child gets a top line, and
            // even-indexed children get a right-edge line that forms the center divider.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                c.drawLine(child.getLeft(), child.getTop(), child.getRight(), child.getTop(), mPaint);
                // With six visible children, i = 4 and i = 5 also get a bottom line.
                if (i >= childCount - 2) {
                    c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), mPaint);
                }
                if (i % 2 == 0) {
                    c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), mPaint);
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Nothing is drawn over the items.
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // count is the total item count and posIndex this cell's adapter position; with 6
            // items, positions 0 and 1 gain half a line above, and 4 and 5 shift up by half a line
            // and gain half a line below. With two or fewer items only the first branch runs.
            final int count = state.getItemCount();
            final int posIndex = parent.getChildAdapterPosition(view);

            if (posIndex < 2) {//第一行顶部留出半条分割线的宽度
                outRect.top += width / 2;
            } else if (posIndex >= count - 2) {
                outRect.top -= width / 2;
                outRect.bottom += width / 2;
            }


        }
    }
}
