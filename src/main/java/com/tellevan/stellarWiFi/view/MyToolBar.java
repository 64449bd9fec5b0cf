/*
 * A custom toolbar, built as a FrameLayout, that inflates its own layout and switches between
 * paired views on each side. On the left it shows either a navigation image button or a left text
 * view; on the right, either a menu image button or a right text view. The three-argument
 * constructor reads boolean styleable attributes by index. These set the starting visibility of
 * both pairs and decide whether tapping the left text finishes the host activity. After
 * construction, the enable and disable methods toggle each pair so that at most one view per side
 * is visible. The getters hand out the inner views so callers can set text, icons or listeners on
 * them directly.
 */
package com.tellevan.stellarWiFi.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;

public class MyToolBar extends FrameLayout implements ToolBarInterface{
    private TextView leftTextView;
    private TextView rightTextView;
    private TextView mTitleTextView;
    private ImageButton mMenuView;
    private ImageButton mNavButtonView;
    private ImageView prompt_point;
    private ViewGroup content;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("RestrictedApi")
    public MyToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These attributes are read by index below and must be released with recycle at the end of
        // the constructor.
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.MyToolBar, defStyleAttr, 0);
        //加载layout值
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot set to true, the layout is added to this toolbar and the call returns
        // the toolbar itself, so the lookups below search its children.
        content = (ViewGroup) inflater.inflate(R.layout.mytoolbar, this, true);
        //内部控件获取
        mTitleTextView = (TextView) content.findViewById(R.id.titleView);
        mMenuView = (ImageButton)content.findViewById(R.id.menuView);
        mNavButtonView = (ImageButton)content.findViewById(R.id.navButtonView);
        leftTextView = (TextView)content.findViewById(R.id.left_textview);
        // Any text set in the layout for the left view is cleared, so it starts empty.
        leftTextView.setText(null);
        rightTextView = (TextView)content.findViewById(R.id.right_textview);
        prompt_point = (ImageView) content.findViewById(R.id.prompt_point);
        //xml配置参数(MyToolBar styleable中的下标)
        //是否禁用右边View
        boolean rightViewEnable = a.getBoolean(1, false);
        if (rightViewEnable) {
            disableRightView();
        }
        //是否启用左边的TextView
        boolean enableLeftTextView = a.getBoolean(3, true);
        if (enableLeftTextView) {
            enableLeftTextView();
        } else {
            disableLeftTextView();
        }
        //是否启用右边的TextView
        boolean enableRightTextView = a.getBoolean(4, false);
        // When index 4 is true, the right text is shown even if index 1 hid it.
        // disableRightTextView runs only when index 1 is false, because it would make the menu
        // button visible again.
        if (enableRightTextView) {
            enableRightTextView();
        } else if (!rightViewEnable) {
            disableRightTextView();
        }
        //左边TextView的Activity关闭功能
        boolean enableLeftCloseFinish = a.getBoolean(2, false);
        // The finish-on-tap listener is installed only when the left text is enabled. A later call
        // to disableLeftTextView removes it again.
        if (enableLeftCloseFinish && enableLeftTextView) {
            leftTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the context is not an Activity (for example a wrapper), the tap does
                    // nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
        a.recycle();
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        mNavButtonView.setImageDrawable(icon);
    }

    /**
     * 替换资源中的向左的icon
     *
     * @param drawableRes 资源
     */
    public void changeLeftIcon(int drawableRes) {
        // setCompoundDrawables draws with the drawable's own bounds, so these bounds are set to
        // its minimum size first. The icon is placed to the left of the text.
        Drawable drawable = getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
    }
    @Nullable
    public Drawable getNavigationIcon() {
        return mNavButtonView != null ? mNavButtonView.getDrawable() : null;
    }
    @Nullable
    public CharSequence getNavigationContentDescription() {
        return mNavButtonView != null ? mNavButtonView.getContentDescription() : null;
    }
    public void setNavigationContentDescription(@Nullable CharSequence description) {
        if(mNavButtonView != null) {
            mNavButtonView.setContentDescription(description);
        }
    }
    public void setNavigationOnClickListener(OnClickListener listener) {
        mNavButtonView.setOnClickListener(listener);
    }
    public void setNavigationContentDescription(@StringRes int resId) {
        // A resId of 0 clears the description instead of looking up a string.
        this.setNavigationContentDescription(resId != 0 ? this.getContext().getText(resId) : null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTitle(@StringRes int resId) {
        mTitleTextView.setText(resId);
    }
    public void setTitle(String s) {
        mTitleTextView.setText(s);
    }

    public ImageButton getNavButtonView() {
        return mNavButtonView;
    }

    public ImageButton getMenuView() {
        return mMenuView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void enableLeftTextView() {
        // The enable and disable methods for each side flip the pair in opposite directions,
        // keeping at most one view per side visible.
        mNavButtonView.setVisibility(GONE);
        leftTextView.setVisibility(VISIBLE);
    }

    public void disableLeftTextView() {
        mNavButtonView.setVisibility(VISIBLE);
        leftTextView.setVisibility(GONE);
        leftTextView.setOnClickListener(null);//去除点击事件,以免点击向上的图标无事件情况.
    }

    public void enableRightTextView() {
        mMenuView.setVisibility(GONE);
        rightTextView.setVisibility(VISIBLE);
    }

    public void disableRightTextView() {
        mMenuView.setVisibility(VISIBLE);
        rightTextView.setVisibility(GONE);
    }

    /**
     * Hides both right-hand views. A later enableRightTextView or disableRightTextView makes one
     * of them visible again.
     */
    public void disableRightView() {
        mMenuView.setVisibility(GONE);
        rightTextView.setVisibility(GONE);
    }

    /**
     * Like disableRightView, this hides both views on the left. It does not clear any click
     * listener on the left text.
     */
    public void disableLeftView() {
        mNavButtonView.setVisibility(GONE);
        leftTextView.setVisibility(GONE);
    }
    /**
     * The prompt point's visibility is independent of the left and right pairs.
     */
    public void enableRightPoint(){
        prompt_point.setVisibility(VISIBLE);
    }
    public void disableRightPoint(){
        prompt_point.setVisibility(GONE);
    }

}
