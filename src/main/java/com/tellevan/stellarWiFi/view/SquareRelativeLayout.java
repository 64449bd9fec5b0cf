/*
 * Makes a RelativeLayout square by measuring it with its width in both directions. The width comes
 * from the parent's width spec, and the height spec is ignored.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //取控件自身的宽度
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        //然后赋值给控件自身的宽高
        setMeasuredDimension(width, height);
        //以宽度作为宽高的测量值，使控件为正方形
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        // The width is passed as an exact spec for both axes, so super sizes the children and sets
        // the final measured size. This replaces the size set above; for example, a slot 300 px
        // wide with any height gives 300x300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
