/*
 * A vertical slider view that draws a rounded, bordered panel whose lower part is filled with a
 * top-to-bottom color gradient up to the current level. A horizontal thumb bar and a formatted
 * progress label sit at the top of that fill, and rising circles can be animated by a background
 * thread. Progress is held as a fraction mProgressPresent in 0..1, written by drags near the
 * thumb, single taps inside the panel, setProgress and state restore, and getProgress maps it onto
 * the integer min..max range. onSizeChanged derives the geometry from the panel width, and onDraw
 * recomputes thumb and text positions from the fraction on each frame through updateInfo. The
 * bubble thread adds, moves and removes Bubble objects in a shared list and requests redraws;
 * attach and visibility changes start and stop that thread.
 */
package com.gcssloop.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.gcssloop.bubble_seekbar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BubbleSeekBar extends View {

    // 默认格式
    private static final String DEFAULT_FORMAT = "进度 %d%%";
    // 默认颜色 (文字颜色)
    private static final int DEFAULT_TEXT_COLOR_NORMAL = 0xaa000000; // 透明度 - 字体颜色
    /**
     * Label color used when the fill fraction is below 0.1 and updateInfo moves the label above
     * the fill top.
     */
    private static final int DEFAULT_TEXT_COLOR_POP = 0xaa000000; // 透明度 - 字体颜色
    // 默认进度滑块颜色
    private static final int DEFAULT_THUMB_COLOR = 0xffffffff; // 滑块颜色
    /**
     * Multiplied by the panel width in onSizeChanged to give the thumb's stroke width in pixels.
     */
    private static final float DEFAULT_THUMB_WIDTH_RATIO = 0.042857144F; // 滑块宽度占比
    private static final float DEFAULT_THUMB_LENGTH_RATIO = 0.2857143F; // 滑块长度占比
    // 默认边框
    private static final int DEFAULT_BORDER_COLOR = 0xffffffff; // 边框颜色
    /**
     * Used only when no explicit border width is given: onSizeChanged multiplies it by the panel
     * width.
     */
    private static final float DEFAULT_BORDER_WIDTH_RATIO = 0.028571429F; // 边框宽度 (宽度占比)
    /**
     * Sentinel returned by getDimensionPixelSize when the attribute is absent; onSizeChanged
     * replaces any negative width with the ratio-based one, and a width of 0 makes onDraw skip the
     * border.
     */
    private static final int DEFAULT_BORDER_WIDTH = -1; // 边框宽度 -1: 根据宽度属性及上述占比来设定边框宽度
    // 默认背景颜色
    private static final int DEFAULT_BACKGROUND_COLOR = 0xffffffff; // 背景颜色
    // 默认气泡颜色
    private static final int DEFAULT_BUBBLE_COLOR = 0x88ffffff;
    // 默认阴影半径
    private static final int DEFAULT_SHADOW_RADIUS = 0; // 阴影半径
    // 默认矩形内容是否使用圆角边框
    private static final boolean DEFAULT_SHOW_CONTENT_RADIUS = false;
    // 默认最小值
    private static final int DEFAULT_MIN_VALUE = 0;
    // 默认最大值
    private static final int DEFAULT_MAX_VALUE = 100;
    // 是否显示气泡
    private static final boolean DEFAULT_SHOW_BUBBLE = true;

    // 基础 - 高宽比
    private final float mBaseRatio = 0.4117647f;
    // 基础 - 圆角占比
    private final float mRoundCornerRatio = 0.08571429f;
    // 基础 - 进度滑块毛玻璃上下边距占宽度的比例
    private final float mThumbMarginRatio = 0.07142857142857142F;
    // 基础 - 底部焦点距底部占比
    private final float mEndLengthRatio = 0.14285714285714285F;
    // 基础 - 字体大小
    private final float mTextSizeRatio = 0.114285714285F;
    // 气泡 - 最大半径占比
    private final float mBubbleMaxRadiusRatio = 0.1F;
    // 气泡 - 最小半径占比
    private final float mBubbleMinRadiusRatio = 0.014285714285714285F;

    // Bundle常量
    private static final String KEY_PROGRESS_PRESENT = "PROGRESS";

    // 最小值
    private int mMinValue;
    // 最大值
    private int mMaxValue;
    // 文字显示格式
    private String mFormat;
    // 内容区域
    private RectF mContentRectF;
    // 进度区域
    private RectF mProgressRectF;
    // 滑块
    private Paint mThumbPaint;
    /**
     * initAttrs overwrites this with the XML value, falling back to the same default.
     */
    private float mThumbWidthRatio = DEFAULT_THUMB_WIDTH_RATIO;
    /**
     * Thumb line length in pixels, set in onSizeChanged; updateInfo centers a line of this length
     * horizontally in the panel.
     */
    private float mThumbLength;
    private float mThumbLengthRatio = DEFAULT_THUMB_LENGTH_RATIO;
    // 文字说明
    private TextPaint mTextPaint;
    // 背景
    private Paint mPaint;
    // 渐变色裁剪
    private Paint mShaderPaint;
    private Paint mClipPaint;
    // 渐变颜色
    private int[] mShaderColors;
    /**
     * Rounded outline of the content rect, rebuilt in onSizeChanged; onDraw clips the fill,
     * bubbles, thumb and label to it so square fill corners stay inside the rounded panel.
     */
    private Path mClipPath;
    // 手势触发器
    private GestureDetector mDetector;

    // 进度监听器
    OnProgressChangeListener mOnProgressChangeListener;

    // 全局阴影
    private float mShadowRadius;

    // 全局圆角
    private float mRoundCornerRadius;

    // 滑块位置
    private float mThumbMargin;
    /**
     * Thumb endpoints and y coordinate, recomputed from the fraction by updateInfo before each
     * draw.
     */
    private float mThumbY;
    private float mThumbStartX;
    private float mThumbStopX;

    // 底部焦点距底部长度
    private float mEndLength;

    // 字体位置
    private float mTextStartX;
    /**
     * Label baseline; updateInfo puts it below the thumb when the fill is tall enough and above
     * the fill top otherwise.
     */
    private float mTextStartY;

    // 文字内容
    private String mText;

    // 字体颜色 - 正常
    private int mTextColorNormal;
    // 字体颜色 - 突出
    private int mTextColorPop;

    // 滑块颜色
    private int mThumbColor;

    // 边框宽度
    private float mBorderWidth;
    // 边框宽度比率
    private float mBorderWidthRatio = DEFAULT_BORDER_WIDTH_RATIO;
    // 边框颜色
    private int mBorderColor;
    // 背景颜色
    private int mBackgroundColor;

    // 滑块 - 上方处 高度
    private float mProgressTop;
    // 滑块 Y 轴方向进度(0 - 1)
    private float mProgressPresent = 0.0f;

    /**
     * Reused for getTextBounds so the label height can offset the baseline without allocating on
     * each frame.
     */
    private Rect mTextBound;

    /**
     * Set by a move that passes the canDrag check, so onStopTrackingTouch is sent on up or cancel
     * only after an actual drag.
     */
    private boolean moved = false;
    /**
     * Decided once per gesture at ACTION_DOWN; when false, move events leave the progress
     * untouched.
     */
    private boolean canDrag = false;


    // 内容是否显示圆角
    private boolean mContentShowRadius;

    /**
     * Last integer progress reported during a drag, so repeated moves inside the same integer step
     * send no callback; -1 differs from every value in the default 0..100 range, so the first drag
     * change is reported.
     */
    private int lastProgress = -1;

    // 气泡颜色
    private Paint mBubblePaint;
    // 气泡最大半径
    private int mBubbleMaxRadius = 30;
    // 气泡最小半径
    private int mBubbleMinRadius = 5;
    // 气泡最大数量
    private int mBubbleMaxSize = 30;
    // 气泡多久刷新一次
    private int mBubbleRefreshTime = 20;
    // 是否展示气泡
    private boolean mShowBubble;

    /**
     * Running animation thread, or null when stopped; startBubbleSync and stopBubbleSync replace
     * and clear it.
     */
    private Thread mBubbleThread;
    /**
     * Written by the bubble thread and read by drawBubble on the UI thread; both loops walk a copy
     * of the list rather than the live list.
     */
    private List<Bubble> mBubbles = new ArrayList<>();

    /**
     * Drives bubble creation chance, radius and both speeds.
     */
    private Random random = new Random();

    /**
     * No attributes, so initAttrs falls back to every default.
     */
    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Saving state needs setSaveEnabled; the framework also saves a view's state only when it
        // has an id.
        super(context, attrs, defStyleAttr);
        // 初始化全局阴影
        setSaveEnabled(true);
        // Software layer so the shadow set with setShadowLayer on the rounded panel in onDraw is
        // rendered, since hardware rendering ignores shadow layers on shapes on older platform
        // levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // initAttrs must come first: it reads min and max before calling setProgress, which clamps
        // against them (no listener exists yet, so no callback), and it sets mThumbColor, which
        // initPaint reads.
        initAttrs(context, attrs);
        // Rects and the clip path are allocated here once and filled in onSizeChanged.
        initData();
        initPaint();
    }

    /**
     * 初始化自定义属性
     *
     * @param context 上下文
     * @param attrs   自定义属性
     */

    private void initAttrs(Context context, AttributeSet attrs) {
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 获取 XML 属性
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);

        // 有效值最小值
        mMinValue = typedArray.getInt(R.styleable.BubbleSeekBar_bub_min, DEFAULT_MIN_VALUE);
        // 有效值最大值
        mMaxValue = typedArray.getInt(R.styleable.BubbleSeekBar_bub_max, DEFAULT_MAX_VALUE);
        // 初始值
        setProgress(typedArray.getInt(R.styleable.BubbleSeekBar_bub_progress, 0));

        // 提示语
        initFormat(typedArray);

        // 气泡
        initBubble(typedArray);

        // Gradient colors from top to bottom of the panel; onSizeChanged and getColor both index
        // into this array.
        mShaderColors = getShaderColors(context, typedArray);

        // 阴影范围
        mShadowRadius = typedArray.getDimensionPixelSize(R.styleable.BubbleSeekBar_bub_shadow_radius, dp2px(DEFAULT_SHADOW_RADIUS));

        // 字体颜色
        mTextColorNormal = typedArray.getColor(R.styleable.BubbleSeekBar_bub_text_color_normal, DEFAULT_TEXT_COLOR_NORMAL);
        // Used by updateInfo instead of the normal color while the label sits above a short fill.
        mTextColorPop = typedArray.getColor(R.styleable.BubbleSeekBar_bub_text_color_pop, DEFAULT_TEXT_COLOR_POP);

        // 滑块颜色
        mThumbColor = typedArray.getColor(R.styleable.BubbleSeekBar_bub_thumb_color, DEFAULT_THUMB_COLOR);
        mThumbWidthRatio = typedArray.getFloat(R.styleable.BubbleSeekBar_bub_thumb_width_ratio, DEFAULT_THUMB_WIDTH_RATIO);
        mThumbLengthRatio = typedArray.getFloat(R.styleable.BubbleSeekBar_bub_thumb_length_ratio, DEFAULT_THUMB_LENGTH_RATIO);

        // 边框颜色
        mBorderColor = typedArray.getColor(R.styleable.BubbleSeekBar_bub_border_color, DEFAULT_BORDER_COLOR);
        mBorderWidthRatio = typedArray.getFloat(R.styleable.BubbleSeekBar_bub_border_width_ratio, DEFAULT_BORDER_WIDTH_RATIO);
        // Left at -1 when absent; onSizeChanged then derives it from mBorderWidthRatio.
        mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.BubbleSeekBar_bub_border_width, DEFAULT_BORDER_WIDTH);

        // 背景颜色
        mBackgroundColor = typedArray.getColor(R.styleable.BubbleSeekBar_bub_background_color, DEFAULT_BACKGROUND_COLOR);

        // 内容是否显示圆角矩形
        mContentShowRadius = typedArray.getBoolean(R.styleable.BubbleSeekBar_bub_content_show_radius, DEFAULT_SHOW_CONTENT_RADIUS);

        // Recycled only after initFormat, initBubble and getShaderColors have read from it.
        typedArray.recycle();
    }

    private void initFormat(TypedArray typedArray) {
        String format = typedArray.getString(R.styleable.BubbleSeekBar_bub_format);
        // The format must contain "%d" because updateInfo passes a single int progress to
        // String.format; anything else falls back to the default.
        if (format == null || !format.contains("%d")) {
            mFormat = DEFAULT_FORMAT;
        } else {
            mFormat = format;
        }
    }

    private int[] getShaderColors(Context context, TypedArray typedArray) {
        int[] shaderColors;
        // 0 means the attribute is absent, so the library's default color array is used instead.
        int colorsResId = typedArray.getResourceId(R.styleable.BubbleSeekBar_bub_colors, 0);
        if (colorsResId == 0)
            colorsResId = R.array.bubble_colors_default;
        TypedArray arr = context.getResources().obtainTypedArray(colorsResId);
        shaderColors = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            // Entries that are not colors read as 0, a fully transparent color.
            shaderColors[i] = arr.getColor(i, 0);
        }
        arr.recycle();
        return shaderColors;
    }

    /**
     * Taps are recognised by the inner OnClickListener, fed from onTouchEvent.
     */
    private void initData() {
        // 手势识别器
        mDetector = new GestureDetector(getContext(), new OnClickListener());

        // 滑动条、裁剪区域
        mContentRectF = new RectF();
        mProgressRectF = new RectF();
        mClipPath = new Path();
    }

    private void initPaint() {
        // 百分比文字条 - 色彩裁剪
        mClipPaint = new Paint(); // 颜色裁剪
        mClipPaint.setAntiAlias(true); // 抗锯齿
        mClipPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mClipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); // 交叉取色模式
        mPaint = new Paint(); // 画笔
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true); // 抗锯齿

        // 进度条中的点
        mThumbPaint = new Paint(); // 画笔
        // Relies on initAttrs having already read mThumbColor.
        mThumbPaint.setColor(mThumbColor);
        mThumbPaint.setAntiAlias(true); // 抗锯齿
        // Round caps extend the thumb line by half its stroke width past each endpoint.
        mThumbPaint.setStrokeCap(Paint.Cap.ROUND); // 笔触样式

        // 背景渐变色
        mShaderPaint = new Paint();
        mShaderPaint.setAntiAlias(true); // 抗锯齿

        // 进度条中的百分比文字
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true); // 抗锯齿
        // Only an initial value; updateInfo picks the normal or pop color on each frame.
        mTextPaint.setColor(DEFAULT_TEXT_COLOR_NORMAL); // 字体颜色
        // Centered alignment makes mTextStartX the horizontal middle of the label rather than its
        // left edge.
        mTextPaint.setTextAlign(Paint.Align.CENTER); // 字体样式 - 居中
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 字体样式
        mTextBound = new Rect(); // 保存字体大小的矩形
    }

    /**
     * Geometry depends only on the size, so it is computed here rather than in onDraw; e.g. a
     * 200x600 view with no padding or shadow gives 200/600≈0.33 below mBaseRatio, so height
     * becomes 200/0.4117647≈485.7 and startY shifts down by (600-485.7)/2≈57.1.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 宽、高
        int measureWidth = w;
        int measureHeight = h;

        // 规定最大边界范围,宽-左右padding,高-上下padding
        float maxWidth = measureWidth - getPaddingLeft() - getPaddingRight() - mShadowRadius - mShadowRadius;
        // The shadow radius is removed on both sides so the blurred shadow drawn in onDraw stays
        // inside the view.
        float maxHeight = measureHeight - getPaddingTop() - getPaddingBottom() - mShadowRadius - mShadowRadius;
        float startX = getPaddingLeft() + mShadowRadius;
        float startY = getPaddingTop() + mShadowRadius;

        float drawerWidth = maxWidth;
        float drawerHeight = maxHeight;

        // Fits a panel with width/height equal to mBaseRatio into the space and centers it along
        // the axis with room to spare.
        if (maxWidth / maxHeight >= mBaseRatio) {
            drawerWidth = maxHeight * mBaseRatio;
            startX += (maxWidth - drawerWidth) / 2;
        } else {
            drawerHeight = maxWidth / mBaseRatio;
            startY += (maxHeight - drawerHeight) / 2;
        }

        // Only the sentinel triggers this; once set, the width is positive, so later size changes
        // keep the value from the first one.
        if (mBorderWidth < 0) {
            mBorderWidth = mBorderWidthRatio * drawerWidth;
        }
        // All following sizes scale with the fitted panel width, so the look is the same at any
        // view size.
        mRoundCornerRadius = mRoundCornerRatio * drawerWidth;
        mThumbMargin = mThumbMarginRatio * drawerWidth;
        float mThumbWidth = mThumbWidthRatio * drawerWidth;
        mThumbLength = mThumbLengthRatio * drawerWidth;
        mEndLength = mEndLengthRatio * drawerWidth;

        // The content rect is inset by half the border because strokes are centered on the edge,
        // keeping the full border within the fitted panel.
        float halfBorderWidth = mBorderWidth / 2.0f;
        mContentRectF.set(startX + halfBorderWidth, startY + halfBorderWidth,
                startX + drawerWidth - halfBorderWidth,
                startY + drawerHeight - halfBorderWidth);


        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 背景矩形线条样式
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        mPaint.setStrokeWidth(mBorderWidth);

        // 滑块线条样式
        mThumbPaint.setStrokeWidth(mThumbWidth);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 裁剪矩形
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        mClipPath.reset();
        // Same rounded shape and radius as the background and border, so the clipped fill lines up
        // with them.
        mClipPath.addRoundRect(mContentRectF, mRoundCornerRadius, mRoundCornerRadius, Path.Direction.CW); // 圆角边框
        mClipPath.moveTo(0, 0); // 裁剪区域
        mClipPath.moveTo(measureWidth, measureHeight);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 渐变颜色
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        float every = 1.0f / (mShaderColors.length - 1);
        // Stops are spread evenly from 0 to 1; with 3 colors, every is 0.5 and positions are 0,
        // 0.5 and 1.
        float[] positions = new float[mShaderColors.length];
        for (int i = 0; i < mShaderColors.length; i++) {
            positions[i] = i * every + 0;
        }
        // The gradient spans the whole content rect top to bottom, so the fill reveals a fixed
        // gradient rather than stretching it as the level changes.
        Shader shader = new LinearGradient(mContentRectF.centerX(), mContentRectF.top, mContentRectF.centerX(), mContentRectF.bottom, mShaderColors, positions, Shader.TileMode.CLAMP);
        mShaderPaint.setShader(shader);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 中间文字
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        mTextPaint.setTextSize(drawerWidth * mTextSizeRatio);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 气泡
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 设定气泡的大小
        onSizeChangesBubble();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Masked action so pointer-index bits do not hide the basic action.
        int action = event.getActionMasked();
        float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指在控件上抬起
                if (null != mOnProgressChangeListener && moved) {
                    // Sent on both up and cancel, but only after a drag; a tap reports its own
                    // stop from onSingleTapUp.
                    mOnProgressChangeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undragged; the drag band is ±3 thumb margins around the fill
                // top of the last draw, e.g. margin 10 and top 300 allow y from 270 to 330.
                moved = false;
                // 判断手指点击点是否是在拖动点范围
                canDrag = y >= mProgressTop - mThumbMargin * 3 && y <= mProgressTop + mThumbMargin * 3;
                // 手指在控件上按下
                if (null != mOnProgressChangeListener) {
                    // Sent for every down, including touches outside the drag band.
                    mOnProgressChangeListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canDrag) {
                    break;
                }

                // Inverse of the mapping in updateInfo, so the thumb line follows the finger; e.g.
                // content top 0, height 400, mEndLength 40, margin 20: y=200 gives
                // 1-(180/360)=0.5, and updateInfo then puts the thumb at 400-40-360*0.5+20=200.
                mProgressPresent = 1 - (y - mThumbMargin - mContentRectF.top) / (mContentRectF.height() - mEndLength);
                // Clamps to 0..1 when the finger goes past either end of the travel.
                mProgressPresent = mProgressPresent < 0 ? 0 : mProgressPresent;
                mProgressPresent = mProgressPresent > 1 ? 1 : mProgressPresent;
                if (mOnProgressChangeListener != null) {
                    // Only a change in the integer progress is reported, and lastProgress is
                    // updated only on this path.
                    if (getProgress() != lastProgress) {
                        mOnProgressChangeListener.onProgressChanged(this, getProgress(), true);
                        lastProgress = getProgress();
                    }
                }
                moved = true;
                break;
            default:
                break;
        }
        // The detector gets every event, so a tap can set progress anywhere in the panel even when
        // canDrag is false.
        mDetector.onTouchEvent(event);
        // Redraws after every event; updateInfo in onDraw turns the new fraction into positions.
        invalidate();
        // Returning true for every event, down included, keeps the following move and up events
        // coming to this view.
        return true;
    }

    /**
     * Called at the start of each draw; at fraction 0 the fill top is mEndLength above the bottom,
     * so a strip of that height is filled even at the minimum, and at fraction 1 it reaches the
     * content top.
     */
    private void updateInfo() {
        // Y轴方向定位
        mProgressTop = mContentRectF.bottom - mEndLength - (mContentRectF.height() - mEndLength) * mProgressPresent; // 底部mEndLength长度不显示

        // 背景裁剪区
        mProgressRectF.set(mContentRectF.left, mProgressTop, mContentRectF.right, mContentRectF.bottom);

        // 滑块两定位
        mThumbStartX = mProgressRectF.left + (mProgressRectF.width() - mThumbLength) / 2;
        mThumbStopX = mThumbStartX + mThumbLength;
        // The thumb sits one margin below the fill top; onTouchEvent and onSingleTapUp subtract
        // the same margin when mapping y back.
        mThumbY = mProgressRectF.top + mThumbMargin;
        // 文字
        mText = String.format(mFormat, getProgress());
        // Bounds give the label height used to place the baseline below the thumb.
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
        mTextStartX = mContentRectF.centerX();
        // Below 0.1 the fill is treated as too short to hold the label, so it is drawn just above
        // the fill top in the pop color.
        if (mProgressPresent >= 0.1) {
            mTextPaint.setColor(mTextColorNormal);
            // Baseline two margins plus the label height below the fill top, which keeps the whole
            // label under the thumb.
            mTextStartY = mProgressTop + mThumbMargin * 2 + mTextBound.height();
        } else {
            mTextPaint.setColor(mTextColorPop);
            mTextStartY = mProgressTop - mThumbMargin;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Must run before drawing because every position below depends on the current fraction.
        updateInfo();

        // Saved so the clip applied below is undone before the border is stroked.
        canvas.save();
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 绘制背景
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The panel shadow takes the gradient color at the current fill top, so it shifts color as
        // progress changes.
        mPaint.setShadowLayer(mShadowRadius * 1.5f, 0, 0, getColor());
        mPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(mContentRectF, mRoundCornerRadius, mRoundCornerRadius, mPaint);
        // Cleared so the border drawn later with the same paint casts no shadow.
        mPaint.clearShadowLayer();
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 绘制渐变颜色
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        canvas.clipPath(mClipPath);
        // With rounded content, the fill's top corners are rounded too; otherwise only the clip
        // path rounds the outer corners.
        if (mContentShowRadius) {
            canvas.drawRoundRect(mProgressRectF, mRoundCornerRadius, mRoundCornerRadius,
                    mShaderPaint);
        } else {
            canvas.drawRect(mProgressRectF, mShaderPaint);
        }

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 绘制气泡
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        drawBubble(canvas);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //// 绘制滑块
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        canvas.drawLine(mThumbStartX, mThumbY, mThumbStopX, mThumbY, mThumbPaint);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // 绘制百分比文字
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        canvas.drawText(mText, mTextStartX, mTextStartY, mTextPaint);
        // Removes the clip so the border stroke is not cut in half by the content outline.
        canvas.restore();
        // Border is drawn last, over the fill, and skipped when its width is 0.
        if (mBorderWidth > 0.0F) {mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            canvas.drawRoundRect(mContentRectF, mRoundCornerRadius, mRoundCornerRadius, mPaint);}
    
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the fraction is stored next to the superclass state; min, max and colors come back
        // from the XML attributes.
        Bundle bundle = new Bundle();
        // 保存UI状态
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putFloat(KEY_PROGRESS_PRESENT, mProgressPresent);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProgressPresent = bundle.getFloat(KEY_PROGRESS_PRESENT);
            // Unwraps the superclass state so the framework receives the object it saved.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    //-----------------------------------------------------------------------------------
    //---------------------------------一些工具方法及监听-----------------------------------
    //-----------------------------------------------------------------------------------

    /**
     * dp转px
     */
    private int dp2px(int dp) {
        // The cast truncates, so a fractional pixel result is rounded down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 进度回调接口
     */
    public interface OnProgressChangeListener {

        /**
         * 当进度改变时回调。
         *
         * @param bubbleSeekBar 当前 BubbleSeekBar。
         * @param progress      当前进度
         * @param fromUser      若用户手动拖动，true。
         */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, boolean fromUser);

        /**
         * 当用户开始拖动时开始回调。
         *
         * @param bubbleSeekBar 当前 BubbleSeekBar。
         */
        void onStartTrackingTouch(BubbleSeekBar bubbleSeekBar);

        /**
         * 当用户停止拖动时回调。
         *
         * @param bubbleSeekBar 当前 BubbleSeekBar。
         */
        void onStopTrackingTouch(BubbleSeekBar bubbleSeekBar);
    }


    /**
     * 单击事件
     */
    private class OnClickListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Handles taps that GestureDetector recognises from the events onTouchEvent forwards.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            float y = e.getY();
            // 判断是否点击在指定位置
            if (!mContentRectF.contains(e.getX(), e.getY())) {
                // Taps outside the content rect leave the progress unchanged.
                return false;
            }
            // Same y-to-fraction mapping and clamping as dragging, so a tap moves the thumb line
            // to the tapped height.
            mProgressPresent = 1 - (y - mThumbMargin - mContentRectF.top) / (mContentRectF.height() - mEndLength);
            mProgressPresent = mProgressPresent < 0 ? 0 : mProgressPresent;
            mProgressPresent = mProgressPresent > 1 ? 1 : mProgressPresent;

            // 使用回调方法
            if (null != mOnProgressChangeListener) {
                // Reports even when the value did not change, and ends with a stop callback
                // because a tap is a complete gesture.
                mOnProgressChangeListener.onProgressChanged(BubbleSeekBar.this, getProgress(), true);
                mOnProgressChangeListener.onStopTrackingTouch(BubbleSeekBar.this);
            }
            return true;
        }
    }


    //----------------------------进度系列方法----------------------------

    /**
     * 当前进度对应的渐变颜色
     */
    public int getColor() {
        // Gradient stops are measured from the top, so the color at the fill top sits at 1 minus
        // the fill fraction.
        return getColor(1 - mProgressPresent);
    }

    /**
     * Piecewise linear lookup; with 3 colors and rate 0.75, the first stop at or above 0.75 is
     * index 2, so colors 1 and 2 are mixed at (0.75-0.5)/(1-0.5)=0.5.
     */
    private int getColor(float rate) {
        // 分段点数
        float every = 1 / (float) (mShaderColors.length - 1);
        if (rate >= 1.0f) {
            return mShaderColors[mShaderColors.length - 1];
        }
        for (int i = 0; i < mShaderColors.length; i++) {
            if (rate <= i * every) {
                if (i == 0) {
                    return mShaderColors[0];
                }
                return getColorFrom(mShaderColors[i - 1], mShaderColors[i],
                        getAreaRadio(rate, (i - 1) * every, i * every));
            }
        }
        // Reached only when no stop is at or above the rate.
        return Color.WHITE;
    }

    /**
     * Linear mix of the RGB channels; alpha is forced to 255, and +0.5 rounds to nearest, e.g. red
     * 0 to 255 at 0.5 gives 0+127.5+0.5, cast to 128.
     */
    private int getColorFrom(int from, int to, float rate) {
        int fromR = Color.red(from);
        int fromG = Color.green(from);
        int fromB = Color.blue(from);

        int toR = Color.red(to);
        int toG = Color.green(to);
        int toB = Color.blue(to);

        return Color.argb(255, (int) (fromR + ((toR - fromR) * rate + 0.5)),
                (int) (fromG + ((toG - fromG) * rate + 0.5)),
                (int) (fromB + ((toB - fromB) * rate + 0.5)));
    }

    /**
     * 获取当前进度.
     *
     * @return progress.
     */
    public int getProgress() {
        // Truncates toward zero, so with 0..100 a fraction of 0.996 gives 99, and only a fraction
        // of 1 reaches the maximum.
        return (int) (mProgressPresent * (mMaxValue - mMinValue) + mMinValue);
    }

    /**
     * 设置当前进度.
     *
     * @param progress 进度值
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped before being turned into a fraction.
        if (progress < mMinValue) {
            progress = mMinValue;
        }
        if (progress > mMaxValue) {
            progress = mMaxValue;
        }
        // E.g. min 0, max 100, progress 30 gives 0.3.
        mProgressPresent = (float) (progress - mMinValue) * 1f / (mMaxValue - mMinValue);
        if (mOnProgressChangeListener != null) {
            // fromUser is false for calls from code, unlike the drag and tap paths.
            mOnProgressChangeListener.onProgressChanged(this, getProgress(), false);
        }
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        // A null listener turns off all progress and tracking callbacks.
        mOnProgressChangeListener = onProgressChangeListener;
    }

    /**
     * Returns where end lies between start and radio as a 0..1 share, e.g. (0.75-0.5)/(1-0.5)=0.5.
     */
    private float getAreaRadio(float end, float start, float radio) {
        return (end - start) / (radio - start);
    }

    //-----------------------------------------------------------------------------------
    //------------------------------------------气泡-------------------------------------
    //-----------------------------------------------------------------------------------


    @Override
    protected void onAttachedToWindow() {
        // Starts the animation when the view joins a window; startBubbleSync first stops any
        // running thread.
        super.onAttachedToWindow();
        // 启动线程
        startBubbleSync();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the thread so it no longer posts redraws after the view leaves the window.
        stopBubbleSync();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than VISIBLE, invisible or gone, stops the animation, and becoming
        // visible restarts it.
        if (visibility == View.VISIBLE) {
            startBubbleSync();
        } else {
            stopBubbleSync();
        }
    }

    private void initBubble(TypedArray typedArray) {
        // 气泡的颜色
        int bubbleColor = typedArray.getColor(R.styleable.BubbleSeekBar_bub_bubble_color, DEFAULT_BUBBLE_COLOR);
        // 是否显示 bubble 默认为ture
        mShowBubble = typedArray.getBoolean(R.styleable.BubbleSeekBar_bub_show_bubble, DEFAULT_SHOW_BUBBLE);

        mBubblePaint = new Paint();
        mBubblePaint.setColor(bubbleColor);
    }

    /**
     * Radii scale with the content width, e.g. width 200 gives a maximum of 20 and a minimum of
     * (int) 2.857 = 2.
     */
    private void onSizeChangesBubble() {
        // 气泡最大半径:滑条宽度*比例
        mBubbleMaxRadius = (int) (mContentRectF.width() * mBubbleMaxRadiusRatio);
        // 气泡最小半径:滑条宽度*比例
        mBubbleMinRadius = (int) (mContentRectF.width() * mBubbleMinRadiusRatio);
    }

    /**
     * 开始线程刷新气泡
     */
    private void startBubbleSync() {
        // Stopping first keeps repeated starts from leaving two threads running.
        stopBubbleSync();
        // With bubbles off, no thread is created, so no bubbles are drawn.
        if (!mShowBubble) {  // 不显示气泡
            return;
        }
        mBubbleThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Runs until interrupted; an interrupt during a tick sets the flag, so the
                    // next sleep throws at once and ends the loop.
                    while (true) {
                        Thread.sleep(mBubbleRefreshTime);
                        tryCreateBubble();
                        refreshBubbles();
                        // postInvalidate is used because this runs off the UI thread, where
                        // invalidate may not be called.
                        postInvalidate();
                    }
                } catch (InterruptedException e) {
                    System.out.println("Bubble线程结束");
                }
            }
        };
        mBubbleThread.start();
    }

    /**
     * 停止线程刷新气泡
     */
    private void stopBubbleSync() {
        // Nothing to stop when no thread is running.
        if (mBubbleThread == null) {
            return;
        }
        // The thread ends at its next sleep; the reference is dropped at once so a later start
        // creates a fresh thread.
        mBubbleThread.interrupt();
        mBubbleThread = null;
    }

    /**
     * 在Canvas中绘制气泡
     *
     * @param canvas 画布
     */
    private void drawBubble(Canvas canvas) {
        // Walks a copy so additions and removals by the bubble thread do not change the list being
        // drawn.
        for (Bubble bubble : new ArrayList<>(mBubbles)) {
            if (bubble == null) {
                continue;
            }
            canvas.drawCircle(bubble.x, bubble.y, bubble.radius, mBubblePaint);
        }
    }

    /**
     * 尝试创建一颗气泡
     */
    private void tryCreateBubble() {
        // Caps the number of live bubbles at mBubbleMaxSize.
        if (mBubbles.size() >= mBubbleMaxSize) { // 气泡已满
            return;
        }

        // A bubble is created only when nextFloat is at least 0.95, about one tick in twenty, so
        // with 20 ms ticks about 2.5 per second on average.
        if (random.nextFloat() < 0.95) { // 5%的概率创建气泡
            return;
        }

        Bubble bubble = new Bubble();

        // 气泡半径
        int radius = random.nextInt(mBubbleMaxRadius - mBubbleMinRadius);
        // Radius ends up in [min, max) pixels.
        radius += mBubbleMinRadius;

        // 气泡速度
        float speed = random.nextFloat() * 5;
        // Resampled until it is at least 1, so bubbles rise between 1 and 5 pixels per tick.
        while (speed < 1) {
            speed = random.nextFloat() * 5;
        }

        bubble.radius = radius;
        bubble.speedY = speed;

        // 气泡的横坐标
        bubble.x = mContentRectF.centerX();
        // 气泡的纵坐标 - 从内容区域底部开始向上移动
        bubble.y = mContentRectF.bottom - radius;

        // 气泡的横向移动速度
        float speedX = random.nextFloat() - 0.5f;
        // A zero value is resampled so each bubble drifts sideways; after doubling, the drift lies
        // in (-1, 1) pixels per tick.
        while (speedX == 0) {
            speedX = random.nextFloat() - 0.5f;
        }

        // 气泡速度放大2倍
        bubble.speedX = speedX * 2;

        // New bubbles start centered horizontally, resting on the content bottom.
        mBubbles.add(bubble);
    }

    /**
     * 刷新气泡 - 刷新气泡的位置
     */
    private void refreshBubbles() {
        // A copy is walked because bubbles are removed from the live list during the loop.
        for (Bubble bubble : new ArrayList<>(mBubbles)) {
            // 气泡超出最大高度消失
            if (bubble.y - bubble.speedY <= mContentRectF.top) {
                // A bubble is removed once its next step would reach the content top.
                mBubbles.remove(bubble);
                continue;
            }
            // 气泡平移
            int i = mBubbles.indexOf(bubble);

            // Horizontal moves are held inside the border, so a bubble that would cross an edge
            // stops touching it at one radius plus half the border.
            if (bubble.x + bubble.speedX <= mContentRectF.left + mBorderWidth / 2 + bubble.radius) {
                // 气泡粘在左边
                bubble.x = mContentRectF.left + mBorderWidth / 2 + bubble.radius;
            } else if (bubble.x + bubble.speedX >= mContentRectF.right - mBorderWidth / 2 - bubble.radius) {
                // 气泡粘在右边
                bubble.x = mContentRectF.right - mBorderWidth / 2 - bubble.radius;
            } else {
                bubble.x += bubble.speedX;
            }
            // 气泡上浮
            bubble.y -= bubble.speedY;
            // Writes the updated bubble back at the index found before the move.
            mBubbles.set(i, bubble);
        }
    }

    /**
     * 气泡
     */
    private class Bubble {
        /**
         * Bubble center in view pixels.
         */
        public float x;
        public float y;

        /**
         * 上升速度
         * 水平速度
         * 半径
         */
        public float speedY;
        /**
         * Horizontal drift in pixels per tick, negative meaning left.
         */
        public float speedX;
        /**
         * Radius in whole pixels, taken from the range set in onSizeChangesBubble.
         */
        public int radius;
    }

}
