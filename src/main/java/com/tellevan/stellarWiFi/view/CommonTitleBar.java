/*
 * A title bar that inflates its layout into itself and sets up its title, subtitle, description,
 * back, close and texture views from XML attributes. Construction reads the attributes, then binds
 * the child views and their click handlers, then applies text and visibility. This order matters
 * because each step uses what the previous one produced. Back and close clicks go to listeners
 * that can be set at any time; showTitle and showSubTitle switch between the two title layouts.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevan.stellarWiFi.R;

public class CommonTitleBar extends RelativeLayout {
    /**
     * Values of the mode attribute; any value other than MODE_SUB_TITLE falls back to the title
     * layout.
     */
    private static final int MODE_TITLE = 0;
    private static final int MODE_SUB_TITLE = 1;

    private View mBack;
    private View mClose;
    private View mTexture;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mDescription;
    private boolean mShowTexture;
    private String mDescriptionStr;
    private boolean mShowDescription;
    private boolean mShowClose;
    private boolean mShowBack;
    private int mMode;
    private String mTitleStr;
    CloseClickListener mCloseClickListener;
    BackClickListener mBackClickListener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        bindViews(context);
        initViews();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by position in R.styleable.CommonTitleBar, so each index must match
        // that array: 6 title, 0 description, 2 back, 3 close, 5 texture, 4 description
        // visibility, 1 mode.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        mTitleStr = typedArray.getString(6);
        mDescriptionStr = typedArray.getString(0);
        // When unset, back and description are shown, close and texture are hidden, and the mode
        // is title.
        mShowBack = typedArray.getBoolean(2, true);
        mShowClose = typedArray.getBoolean(3, false);
        mShowTexture = typedArray.getBoolean(5, false);
        mShowDescription = typedArray.getBoolean(4, true);
        mMode = typedArray.getInt(1, MODE_TITLE);
        typedArray.recycle();
    }

    private void bindViews(Context context) {
        // Passing this as root attaches the layout to the bar itself, so rootView is this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        mTitle = (TextView) rootView.findViewById(R.id.ctb_title);
        mSubTitle = (TextView) rootView.findViewById(R.id.ctb_sub_title);
        mDescription = (TextView) rootView.findViewById(R.id.ctb_description);
        mBack = rootView.findViewById(R.id.ctb_bar_back);
        mClose = rootView.findViewById(R.id.ctb_bar_close);
        mTexture = rootView.findViewById(R.id.ctb_bar_texture);
        final CommonTitleBar that = this;
        // The listener field is read at click time, so setters may run after construction; a click
        // with no listener does nothing.
        mBack.setOnClickListener((View v) -> {
            if (that.mBackClickListener != null) {
                mBackClickListener.onBackClicked();
            }
        });
        mClose.setOnClickListener((View v) -> {
            if (that.mCloseClickListener != null) {
                mCloseClickListener.onCloseClicked();
            }
        });
    }

    private void initViews() {
        mTitle.setText(mTitleStr);
        // Title and subtitle start with the same text; setTitle later updates only the main title.
        mSubTitle.setText(mTitleStr);
        mDescription.setText(mDescriptionStr);

        if (mShowBack) {
            mBack.setVisibility(VISIBLE);
        } else {
            mBack.setVisibility(GONE);
        }
        if (mShowClose) {
            mClose.setVisibility(VISIBLE);
        } else {
            mClose.setVisibility(GONE);
        }
        if (mShowTexture) {
            mTexture.setVisibility(VISIBLE);
        } else {
            mTexture.setVisibility(GONE);
        }
        if (mMode == MODE_SUB_TITLE) {
            showSubTitle();
        } else {
            showTitle();
        }
    }

    public void showTitle() {
        mTitle.setVisibility(VISIBLE);
        mSubTitle.setVisibility(GONE);
        // In title mode the description follows its attribute and is hidden with GONE.
        if (mShowDescription) {
            mDescription.setVisibility(VISIBLE);
        } else {
            mDescription.setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showSubTitle() {
        mTitle.setVisibility(GONE);
        // Subtitle mode always hides the description with INVISIBLE, which keeps its space in the
        // layout.
        mDescription.setVisibility(INVISIBLE);
        mSubTitle.setVisibility(VISIBLE);
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        mBackClickListener = backClickListener;
    }

    public void setCloseClickListener(CloseClickListener closeClickListener) {
        mCloseClickListener = closeClickListener;
    }

    public interface BackClickListener {
        void onBackClicked();
    }

    public interface CloseClickListener {
        void onCloseClicked();
    }
}
