/*
 * Draws a round dial view that works in two modes: in select mode the user drags or flings a
 * 3D-looking wheel of adapter texts and releases it to snap one entry into the center band; in
 * countdown mode a background thread counts the remaining milliseconds down and the view shows the
 * time left. Both modes share mCurrentAngle, the sweep of the progress arc. Select mode sets it
 * from the adapter's angle for the chosen entry, and the countdown thread sets it from the
 * remaining fraction of the total time. The constructor reads attributes and builds paints, but
 * every size and position is derived later in onSizeChanged from the square content width. Touch
 * input does nothing until setAdapter has supplied a WheelAdapter.
 */
package com.gcssloop.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.gcssloop.time_picker.R;

/**
 * 仿手机表盘的倒计时View(带时间选择功能)
 */

public class CountdownTimePicker extends View {

    // 边框比例
    private final float mBorderLenRatio = 0.04117647f;          // 边框线的长度占总宽度的比例
    // 时间显示区域比例
    private final float mProgressRadiusRatio = 0.4117647f;      // 进度条半径占总宽度的比例
    private final float mProgressWidthRatio = 0.029411765f;     // 进度条线宽度占总宽度的比例
    private final float mCenterRadiusRatio = 0.3529412f;        // 中心空白区域半径占总宽度的比例
    private final float mCenterStrokeWidthRatio = 0.0047058826f;// 中心区域描边半径占总宽度的比例
    private final float mCenterHeightRatio = 0.11764706f;       // 两条分割线之间的距离占总宽度的比例
    private final float mWheelRadiusRatio = 0.27058825f;        // 滚轮半径占总宽度的比例
    private final float mNormalTextSizeRatio = 0.05f;           // 非选中时的文字大小占总宽度的比例
    private final float mSelectTextSizeRatio = 0.064705886f;    // 选中时的文字大小占总宽度的比例
    private final float mTextDistanceRatio = 0.105882354f;      // 文字之间的距离占总宽度的比例
    // 倒计时显示比例
    private final float mCountdownTextSizeRatio = 0.11764706f;  // 倒计时文字大小占总宽度的比例
    private final float mCountdownHintSizeRatio = 0.05882353f;  // 倒计时提示信息大小占总宽度的比例
    private final float mCountdownTextDistanceRatio = 0.047058824f; // 倒计时文字与中心点距离占总宽度的比例
    /**
     * This ratio is negative, and initCountdownTextData adds the result to mCenterY, so the hint's
     * baseline sits above the center point while the time text sits below it.
     */
    private final float mCountdownHintDistanceRatio = -0.11764706f; // 倒计时提示文字与中心点距离占总宽度的比例

    /**
     * Only "V1" or "V2" is stored, because initAttrs and setVersionMode turn any other value into
     * "V1". In "V2", onDraw skips the tick border, the progress ring and the center circle, and
     * drawLine draws its two lines across the whole canvas width.
     */
    private String mVersionMode; // 版本

    private static final int DEFAULT_BORDER_WIDTH = 2;                  // 默认边框线宽度
    private static final int DEFAULT_BORDER_COLOR = 0xffECEEF3;         // 默认边框颜色
    private static final int DEFAULT_PROGRESS_BG = 0xffECEEF3;          // 默认进度条底色
    private static final int DEFAULT_PROGRESS_COLOR = 0xff3E5CCC;       // 默认进度条颜色
    private static final int DEFAULT_CENTER_COLOR = 0xffFFFFFF;         // 默认中间圆底色
    private static final int DEFAULT_CENTER_STROKE_COLOR = 0xffE0E0E0;  // 默认中间圆描边颜色
    private static final int DEFAULT_TEXT_COLOR_NORMAL = 0xff686868;   // 默认非选择文字颜色
    private static final int DEFAULT_TEXT_COLOR_SELECT = 0xff363545;   // 默认选择的文字颜色
    /**
     * Used twice per tick by CountDownThread: as the Thread.sleep time in milliseconds and as the
     * amount taken off the remaining time. The countdown is therefore paced by sleeping, not by
     * reading a clock.
     */
    private static final int DEFAULT_COUNTDOWN_SLEEP_TIME = 20;         // 默认倒计时刷新时间

    private static final int DEFAULT_TEXT_COLOR_COUNTDOWN_TEXT = 0xff000000;// 默认倒计时显示颜色
    private static final int DEFAULT_TEXT_COLOR_COUNTDOWN_HINT = 0xff3E5CCC;// 默认倒计时提示信息颜色

    /**
     * Converted from dp in initData and added to the padding on every side in initContentInfo. The
     * square content area therefore shrinks by twice its pixel value in each dimension.
     */
    private static final float DEFAULT_FIX_PADDING = 2f; // 弥补效果所用额外填充值

    /** 模式1:列表选择时间 **/
    public static final int MODE_SELECT = 0;
    /** 模式2:倒计时 **/
    public static final int MODE_COUNTDOWN = 1;

    /**
     * Adapter index of the entry that sits at the center. changeSelect, setAdapter and
     * onRestoreInstanceState write it, and drawText lays out every other entry relative to it.
     */
    private int mSelectPos = 0;         // 当前显示的元素的位置
    private float mDensity;             // 屏幕密度
    private Paint mPaint;               // 画笔
    private Paint mTextPaint;           // 文字画笔
    private float mFixPadding;          // 额外填充值
    private RectF mContentRectF;        // 实际内容区域（除去Padding之外的区域）
    private RectF mProgressRectF;       // 进度条所在的区域(比中心区域大)
    private float mCenterX, mCenterY;   // 中心坐标

    private GestureDetector mGestureDetector;   // 手势监听器
    private ValueAnimator mSelectAnimator;      // 选中动画
    private float mLastAngle;       // 上一次的角度 (用于计算差值)
    private float mTargetAngle;     // 目标的角度
    private float mCurrentAngle;    // 当前应该显示的角度
    /**
     * An entry that is i rows away from mSelectPos lies at the wheel distance mTouchDistance + i *
     * mTextDistance. onScroll and the fling animation move this value, and the snap animation in
     * changeSelect brings it back to 0.
     */
    private float mTouchDistance;   // 当这区域维护一个值（单位：像素），正值代表向屏幕外移动，负值代表向屏幕内侧移动
    /**
     * The snap animator multiplies this value by a fraction that runs from 1 to 0, so the offset
     * shrinks smoothly to zero.
     */
    private float mTargetDistance;  // 选中复位动画开始时的偏移值（单位：像素）
    private FlingUtils mFlingUtils; // 快速滚动工具
    private ValueAnimator mFlingAnimator; // 快速滚动动画
    /**
     * The fling animation interpolates mTouchDistance linearly from this value to
     * mTargetTouchDistance.
     */
    private float mLastTouchDistance;   // 上一次的距离 (用于计算差值)
    private float mTargetTouchDistance; // 目标的距离

    /**
     * Reused by applyTransformation for every text it draws, so that no matrix is allocated during
     * drawing.
     */
    private Matrix mMatrix;
    private Camera mCamera;            // 用于制作3D效果
    /**
     * Holds the nine entries of the 3x3 matrix while applyTransformation edits the perspective
     * terms.
     */
    private float[] mTempValues;

    // 该区域属性的值通过比例计算得来（比例 × 总宽度）
    private float mBorderLength;        // 边框线的长度
    /**
     * Each of these sizes is set in initRatioData as ratio times content width. For a 340 px
     * content width, for example, the tick length is 14, the progress radius 140, the ring width
     * 10, the center radius 120, the band height 40, the wheel radius about 92, the text sizes 17
     * and 22, and the row spacing 36.
     */
    private float mProgressRadius;      // 进度条半径
    private float mProgressWidth;       // 进度条宽度
    private float mCenterRadius;        // 中间圆的半径
    private float mCenterStrokeWidth;   // 中间圆描边的宽度
    private float mCenterHeight;        // 两条线之间的高度
    private float mWheelRadius;         // 滚轮半径
    private float mNormalTextSize;      // 非选中文字大小
    private float mSelectTextSize;      // 选中文字大小
    private float mTextDistance;        // 两个文字之间的距离
    // 倒计时
    private float mCountdownTextSize;
    private float mCountdownHintSize;
    // 倒计时显示
    private int mCountdownTextColor;
    private int mCountdownHintColor;
    private String mCountdownTextHint;
    private String mCountdownTextFormat;
    private int mCountdownSleepTime;
    // 裁剪路径
    private Path mLineClipPath;
    private Path mNormalTextClipPath;
    private Path mSelectTextClipPath;

    // 边框
    private float mBorderWidth;         // 边框线宽度
    private int mBorderColor;           // 边框颜色
    // 进度条
    private int mProgressBg;            // 进图条背景色
    private int mProgressColor;         // 进度条颜色
    // 中间圆
    private int mCenterColor;           // 中间圆的颜色
    private int mCenterStrokeColor;     // 中间圆描边颜色
    // 选择文字
    private int mNormalTextColor;       // 非选择文字颜色
    private int mSelectTextColor;       // 选择文字颜色
    /**
     * Set in initTextData. Adding this value to a row's y coordinate gives the baseline that
     * centers the glyphs vertically on that y.
     */
    private float mNormalBaseLineFix;   // 非选择文字基线修正值
    private float mSelectBaseLineFix;   // 选择文字基线修正值
    private float mCountdownHintBaseline;   // 倒计时提示基线
    private float mCountdownTextBaseline;// 倒计时文字基线
    /**
     * Normal-style text is drawn only while |distance| is greater than this value, and
     * selected-style text only while |distance| is less than mSelectShowDistance.
     */
    private float mNormalShowDistance;  // 显示非选择文字的长度范围
    private float mSelectShowDistance;  // 显示选择文字的长度范围

    // 数据
    private WheelAdapter mAdapter;      // 数据
    /**
     * Replaced on every startCountdown and set to null by stopCountdown. The thread's finally
     * block compares itself with this field to decide whether it may clear isCountdownRunning.
     */
    private CountDownThread mReamingThread; // 提醒线程
    private Typeface mBoldTypeface;
    private long mTotalReamingTime;     // 总时长（毫秒）
    /**
     * Lowered by the countdown thread on each tick. It can drop below zero before the loop notices
     * and ends.
     */
    private long mCurrentReamingTime;   // 剩余时间（毫秒）
    /**
     * The loop flag of CountDownThread. It is written from the thread itself and read in its while
     * condition.
     */
    private boolean isCountdownRunning; // 是否进行中
    private CountdownStopListener mCountdownStopListener; // 停止提醒监听器

    /**
     * Called on the main looper whenever a countdown thread finishes, whether it reached zero or
     * was interrupted by stopCountdown.
     */
    public interface CountdownStopListener {
        void onCountdownStop();
    }
    /**
     * getCount bounds the positions, canCycle decides whether indices wrap around, getAngle
     * supplies the progress sweep in degrees for a position, getTime supplies the milliseconds
     * used by startCountdown(), and onSelectChanged is called after a snap and after a state
     * restore.
     */
    public interface WheelAdapter {
        int getCount();
        boolean canCycle();
        int getDefaultPos();
        String getText(int pos);
        float getAngle(int pos);
        long getTime(int pos);
        void onSelectChanged(int pos);
    }

    public CountdownTimePicker(Context context) {
        this(context, null);
    }

    public CountdownTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes come first, then the helper objects, then the paints. No geometry exists yet,
     * because it depends on the size passed to onSizeChanged.
     */
    public CountdownTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initData();
        initPaint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initContentInfo(w, h);       // 初始化内容区域
        initRatioData();             // 初始化比例数据
        initProgressData();          // 初始化进度条数据
        initClipPath();              // 初始化裁剪路径
        initTextData();              // 初始化文字数据
        initCountdownTextData();     // 初始化倒计时文字信息
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!"V2".equals(mVersionMode)){
            drawBorder(canvas);         // 画边框
            drawProgress(canvas);       // 画进度条
            drawCenterCircle(canvas);   // 中间圆
        }

        if (mMode == MODE_SELECT) {     // 选择模式
            drawText(canvas);           // 画文字
            drawLine(canvas);           // 画指示线
        } else if (mMode == MODE_COUNTDOWN) { // 倒计时模式
            drawCountdown(canvas);
        }
    }

    /**
     * A missing, empty or unknown version becomes "V1". A missing or empty hint or time format
     * falls back to a string resource. The border width is read as a pixel offset, with a default
     * of 2 dp.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountdownTimePicker);

        mVersionMode = typedArray.getString(R.styleable.CountdownTimePicker_tp_version);
        if (mVersionMode==null||mVersionMode.length()==0){
            mVersionMode = "V1";
        }
        if (!( mVersionMode.equals("V2") || mVersionMode.equals("V1") )){
            mVersionMode = "V1";
        }

        // 表盘
        mBorderWidth = typedArray.getDimensionPixelOffset(R.styleable.CountdownTimePicker_tp_border_width, (int) dp2px(DEFAULT_BORDER_WIDTH));
        mBorderColor = typedArray.getColor(R.styleable.CountdownTimePicker_tp_border_color, DEFAULT_BORDER_COLOR);
        mProgressBg = typedArray.getColor(R.styleable.CountdownTimePicker_tp_progress_bg, DEFAULT_PROGRESS_BG);
        mProgressColor = typedArray.getColor(R.styleable.CountdownTimePicker_tp_progress_color, DEFAULT_PROGRESS_COLOR);
        mCenterColor = typedArray.getColor(R.styleable.CountdownTimePicker_tp_circle_color, DEFAULT_CENTER_COLOR);
        mCenterStrokeColor = typedArray.getColor(R.styleable.CountdownTimePicker_tp_circle_stroke_color, DEFAULT_CENTER_STROKE_COLOR);

        // 列表模式
        mNormalTextColor = typedArray.getColor(R.styleable.CountdownTimePicker_tp_text_normal_color, DEFAULT_TEXT_COLOR_NORMAL);
        mSelectTextColor = typedArray.getColor(R.styleable.CountdownTimePicker_tp_text_select_color, DEFAULT_TEXT_COLOR_SELECT);
        mCountdownSleepTime = typedArray.getInt(R.styleable.CountdownTimePicker_tp_countdown_sleep_time, DEFAULT_COUNTDOWN_SLEEP_TIME);

        //倒计时模式
        mCountdownTextHint = typedArray.getString(R.styleable.CountdownTimePicker_tp_countdown_hint);
        if (mCountdownTextHint == null || mCountdownTextHint.length() == 0) {
            mCountdownTextHint = getResources().getString(R.string.countdown_default_hint);
        }
        mCountdownTextFormat = typedArray.getString(R.styleable.CountdownTimePicker_tp_countdown_text_format);
        if (mCountdownTextFormat == null || mCountdownTextFormat.length() == 0) {
            mCountdownTextFormat = getResources().getString(R.string.countdown_default_format);
        }
        mCountdownTextColor = typedArray.getColor(R.styleable.CountdownTimePicker_tp_countdown_text_color, DEFAULT_TEXT_COLOR_COUNTDOWN_TEXT);
        mCountdownHintColor = typedArray.getColor(R.styleable.CountdownTimePicker_tp_countdown_hint_color, DEFAULT_TEXT_COLOR_COUNTDOWN_HINT);

        typedArray.recycle();
    }

    /**
     * mDensity is later used to scale the camera perspective. FlingUtils is built from the context
     * and converts fling velocities to distances and durations.
     */
    private void initData() {
        mFixPadding = dp2px(DEFAULT_FIX_PADDING); // 添加默认的额外填充区域
        mContentRectF = new RectF();
        mProgressRectF = new RectF();
        mCamera = new Camera();
        mMatrix = new Matrix();
        mTempValues = new float[9];
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mGestureDetector = new GestureDetector(new WheelGestureListener());
        mLineClipPath = new Path();
        mNormalTextClipPath = new Path();
        mSelectTextClipPath = new Path();
        mFlingUtils = new FlingUtils(getContext());
    }

    /**
     * The starting colour and width are placeholders. The dial drawing methods set their own
     * colour and width on mPaint before they draw.
     */
    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);              // 抗锯齿
        mPaint.setColor(Color.WHITE);           // 颜色
        mPaint.setStrokeWidth(6);               // 线宽
        mPaint.setStyle(Paint.Style.STROKE);    // 仅描边
        mPaint.setStrokeCap(Paint.Cap.ROUND);   // 圆润线帽

        // 文字画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Fits the largest square inside the padded area and centers it along the longer side. Here r
     * and b are paddings, not coordinates. Example: w=400, h=300, no padding, fix 4 px gives width
     * 392 and height 292. Since width > height, l becomes 4 + 50 = 54 and width becomes 292, so
     * the square is (54, 4, 346, 296) and the center is (200, 150).
     */
    private void initContentInfo(int w, int h) {
        float l = getPaddingLeft() + mFixPadding;
        float t = getPaddingTop() + mFixPadding;
        float r = getPaddingRight() + mFixPadding;
        float b = getPaddingBottom() + mFixPadding;

        float width = w - l - r;
        float height = h - t - b;
        if (width <= height) {
            t += (height - width) / 2;
        } else {
            l += (width - height) / 2;
            width = height;
        }
        mContentRectF.set(l, t, l + width, t + width);
        mCenterX = mContentRectF.centerX();
        mCenterY = mContentRectF.centerY();
    }

    /**
     * Because every size is a fraction of the square's width, the whole dial scales with the view
     * size.
     */
    private void initRatioData() {
        float contentWidth = mContentRectF.width();
        mBorderLength = contentWidth * mBorderLenRatio; // 边框线的长度
        mProgressRadius = contentWidth * mProgressRadiusRatio;      // 进度条半径
        mProgressWidth = contentWidth * mProgressWidthRatio;        // 进度条宽度（粗细）
        mCenterRadius = contentWidth * mCenterRadiusRatio;          // 中间圆的半径
        mCenterStrokeWidth = contentWidth * mCenterStrokeWidthRatio;// 中间圆描边宽度
        mCenterHeight = contentWidth * mCenterHeightRatio;          // 两条线之间的高度
        mWheelRadius = contentWidth * mWheelRadiusRatio;            // 滚轮半径
        mNormalTextSize = contentWidth * mNormalTextSizeRatio;      // 非选中文字大小
        mSelectTextSize = contentWidth * mSelectTextSizeRatio;      // 选中文字大小
        mTextDistance = contentWidth * mTextDistanceRatio;          // 文字之间的距离
    }

    /**
     * The square that bounds the progress circle, which drawArc needs to draw the filled part of
     * the ring.
     */
    private void initProgressData() {
        mProgressRectF.set(mCenterX - mProgressRadius, mCenterY - mProgressRadius,
                           mCenterX + mProgressRadius, mCenterY + mProgressRadius);
    }

    /**
     * mLineClipPath is the center circle. mNormalTextClipPath adds the content square clockwise
     * and the center band counter-clockwise, so under the default winding fill the band becomes a
     * hole and normal text shows everywhere except inside the band. mSelectTextClipPath is the
     * band alone.
     */
    private void initClipPath() {
        float halfCenterHeight = mCenterHeight / 2;
        mLineClipPath.reset();
        mLineClipPath.addCircle(mCenterX, mCenterY, mCenterRadius, Path.Direction.CW);

        mNormalTextClipPath.reset();
        mNormalTextClipPath.addRect(mContentRectF, Path.Direction.CW);
        mNormalTextClipPath.addRect(mCenterX - mCenterRadius, mCenterY - halfCenterHeight,
                                    mCenterX + mCenterRadius, mCenterY + halfCenterHeight,
                                    Path.Direction.CCW);

        mSelectTextClipPath.reset();
        mSelectTextClipPath.addRect(mCenterX - mCenterRadius, mCenterY - halfCenterHeight,
                                    mCenterX + mCenterRadius, mCenterY + halfCenterHeight,
                                    Path.Direction.CW);

    }

    /** 初始化文字相关数据 **/
    private void initTextData() {
        // 动态计算选中基线的位置
        mTextPaint.setTextSize(mSelectTextSize);
        // The select metrics are read first because the paint's size is changed to the normal size
        // right after.
        Paint.FontMetrics mSelectFontMetrics = mTextPaint.getFontMetrics();
        // 存储每一个选择所占的高度
        mTextPaint.setTextSize(mNormalTextSize);
        Paint.FontMetrics mNormalFontMetrics = mTextPaint.getFontMetrics();
        float mNormalTextHeight = mNormalFontMetrics.bottom - mNormalFontMetrics.top;
        float mSelectTextHeight = mSelectFontMetrics.bottom - mSelectFontMetrics.top;

        // An example with a 40 px band, a normal text height of 20 and a selected text height of
        // 26 gives thresholds of 10 and 33. For distances between them both styles are drawn, each
        // clipped to its own region, so text crossing a band edge changes style exactly at the
        // line.
        mNormalShowDistance = (mCenterHeight - mNormalTextHeight) / 2;
        mSelectShowDistance = (mCenterHeight + mSelectTextHeight) / 2;
        // Ascent is negative, so this is half the glyph height minus the descent. With ascent -16
        // and descent 4 the result is 10 - 4 = 6, and a baseline at y + 6 places the glyphs from y
        // - 10 to y + 10.
        mNormalBaseLineFix = ((mNormalFontMetrics.descent - mNormalFontMetrics.ascent) / 2 - mNormalFontMetrics.descent);
        mSelectBaseLineFix = ((mSelectFontMetrics.descent - mSelectFontMetrics.ascent) / 2 - mSelectFontMetrics.descent);
    }

    /** 初始化倒计时文字相关信息 **/
    private void initCountdownTextData() {
        // Used only by drawCountdown, which swaps it in for the time text and then restores the
        // previous typeface.
        mBoldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);

        float contentWidth = mContentRectF.width();

        mCountdownTextSize = contentWidth * mCountdownTextSizeRatio; // 倒计时文字大小
        mCountdownHintSize = contentWidth * mCountdownHintSizeRatio; // 倒计时提示信息大小
        // These distances are only needed here to compute the two baselines, so they are kept as
        // locals.
        float mCountdownTextDistance = contentWidth * mCountdownTextDistanceRatio; // 倒计时文字距离中心的距离（中间）
        float mCountdownHintDistance = contentWidth * mCountdownHintDistanceRatio; // 倒计时提示信息距离中心的距离（上方）

        mTextPaint.setTextSize(mCountdownTextSize);
        Paint.FontMetrics mCountdownTextFontMetrics = mTextPaint.getFontMetrics();
        float mCountdownTextBaselineFix = (mCountdownTextFontMetrics.descent - mCountdownTextFontMetrics.ascent) / 2 - mCountdownTextFontMetrics.descent;
        // The same centering formula as in initTextData, so the time text is vertically centered
        // at mCountdownTextDistance below the center.
        mCountdownTextBaseline = mCenterY + mCountdownTextDistance + mCountdownTextBaselineFix;

        mTextPaint.setTextSize(mCountdownHintSize);
        Paint.FontMetrics mCountdownHintFontMetrics = mTextPaint.getFontMetrics();
        float mCountdownHintBaselineFix = (mCountdownHintFontMetrics.descent - mCountdownHintFontMetrics.ascent) / 2 - mCountdownHintFontMetrics.descent;
        mCountdownHintBaseline = mCenterY + mCountdownHintDistance + mCountdownHintBaselineFix;
    }

    /** 画边框 **/
    private void drawBorder(Canvas canvas) {
        mPaint.setColor(mBorderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);
        canvas.save();
        // Draws 120 ticks, each 360 / 120 = 3 degrees further round. Each tick runs inward from
        // the right edge by mBorderLength at the center's height, and the rotations add up until
        // restore undoes them.
        int count = 120;
        while (count-- > 0) {
            canvas.rotate(360 / 120, mCenterX, mCenterY);
            canvas.drawLine(mContentRectF.right - mBorderLength, mCenterY, mContentRectF.right, mCenterY, mPaint);
        }
        canvas.restore();
    }

    /** 画进图条 **/
    private void drawProgress(Canvas canvas) {
        // The -90 degree rotation moves the arc's zero angle from three o'clock to twelve o'clock,
        // so a sweep of 90 fills the quarter from top to right. The paint style is not set here;
        // in onDraw it follows drawBorder, which leaves it as STROKE.
        canvas.save();
        canvas.rotate(-90, mCenterX, mCenterY);
        mPaint.setColor(mProgressBg);
        mPaint.setStrokeWidth(mProgressWidth);
        canvas.drawCircle(mCenterX, mCenterY, mProgressRadius, mPaint);
        mPaint.setColor(mProgressColor);
        canvas.drawArc(mProgressRectF, 0, mCurrentAngle, false, mPaint);
        canvas.restore();
    }

    /** 中间圆 **/
    private void drawCenterCircle(Canvas canvas) {
        // Fills the circle first and then strokes its outline at the same radius with the thinner
        // center stroke width.
        mPaint.setColor(mCenterColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mCenterX, mCenterY, mCenterRadius, mPaint);
        mPaint.setColor(mCenterStrokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mCenterStrokeWidth);
        canvas.drawCircle(mCenterX, mCenterY, mCenterRadius, mPaint);
    }

    /** 画文字 **/
    private void drawText(Canvas canvas) {
        // Walks i from -count to count, so a cycling wheel can show the same entry both above and
        // below the center. Example with count 10 and mSelectPos 2: i = -5 gives pos -3, which
        // becomes 7, and i = 9 gives 11 % 10 = 1. A wheel that does not cycle skips positions
        // outside 0..count-1.
        if (mAdapter == null) return;

        // 获取当前应该显示的文字并显示
        for (int i = -mAdapter.getCount(); i <= mAdapter.getCount(); i++) {
            int pos = mSelectPos + i;
            if (mAdapter.canCycle()) { // 如果可以循环
                if (pos < 0) {
                    pos = pos + mAdapter.getCount();
                }
                pos = pos % mAdapter.getCount();
            } else {
                if (pos < 0 || pos >= mAdapter.getCount()) {
                    continue;
                }
            }
            String value = mAdapter.getText(pos);
            // 默认切换动画
            float distance = mTouchDistance + i * mTextDistance;
            float realDistance = getTextRealDistance(distance);
            float angle = getTextAngle(distance); // 获取当前角度
            float y = realDistance + mCenterY;    // 获取当前Y坐标
            // Beyond a quarter turn an entry faces away from the viewer. This happens once
            // |distance| is greater than the wheel radius times pi / 2.
            if (Math.abs(angle) > 90) continue;   // 当大于90° ，不绘制该文字

            // 0. 判断是否绘制该行文字
            // 1. 绘制该行文字

            // 非选择状态
            if (Math.abs(distance) > mNormalShowDistance) {
                mTextPaint.setColor(mNormalTextColor);
                mTextPaint.setTextSize(mNormalTextSize);
                mTextPaint.setAlpha(getTextAlpha(distance));

                float baseLine = y + mNormalBaseLineFix;
                canvas.save();
                canvas.clipPath(mNormalTextClipPath);
                applyTransformation(canvas, angle, mCenterX, y);
                canvas.drawText(value, mCenterX, baseLine, mTextPaint);
                canvas.restore();
            }
            // 选择状态
            if (Math.abs(distance) < mSelectShowDistance) {
                mTextPaint.setColor(mSelectTextColor);
                mTextPaint.setTextSize(mSelectTextSize);
                mTextPaint.setAlpha(getTextAlpha(distance));

                float baseLine = y + mSelectBaseLineFix;
                canvas.save();
                canvas.clipPath(mSelectTextClipPath);
                applyTransformation(canvas, angle, mCenterX, y);
                canvas.drawText(value, mCenterX, baseLine, mTextPaint);
                canvas.restore();
            }
        }
    }

    /** 画指示线 **/
    private void drawLine(Canvas canvas) {
        // In "V2" the two band lines span the full canvas width. Otherwise they span the center
        // circle's diameter at the band edges and are clipped to that circle.
        mPaint.setColor(mCenterStrokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mCenterStrokeWidth);

        if ("V2".equals(mVersionMode)){ // V2
            float sY = mCenterY;
            float height = mCenterHeight / 2;
            canvas.save();
            canvas.drawLine(0,sY-height,canvas.getWidth(),sY-height,mPaint);
            canvas.drawLine(0,sY+height,canvas.getWidth(),sY+height,mPaint);
            canvas.restore();
        }else{
            float centerX = mCenterX;
            float centerY = mCenterY;
            float halfHeight = mCenterHeight / 2;
            float halfRadius = mCenterRadius;

            mPaint.setColor(mCenterStrokeColor);

            canvas.save();
            canvas.clipPath(mLineClipPath);
            canvas.drawLine(centerX - halfRadius, centerY - halfHeight, centerX + halfRadius, centerY - halfHeight, mPaint);
            canvas.drawLine(centerX - halfRadius, centerY + halfHeight, centerX + halfRadius, centerY + halfHeight, mPaint);
            canvas.restore();
        }
    }

    /** 画倒计时 **/
    private void drawCountdown(Canvas canvas) {

        // The hint is drawn in the paint's current typeface, and only the time text uses the bold
        // one.
        mTextPaint.setColor(mCountdownHintColor);
        mTextPaint.setTextSize(mCountdownHintSize);
        canvas.drawText(mCountdownTextHint, mCenterX, mCountdownHintBaseline, mTextPaint);

        Typeface tempTypeface = mTextPaint.getTypeface();
        mTextPaint.setTypeface(mBoldTypeface);
        mTextPaint.setColor(mCountdownTextColor);
        mTextPaint.setTextSize(mCountdownTextSize);
        canvas.drawText(getFormatReamingTime(), mCenterX, mCountdownTextBaseline, mTextPaint);
        mTextPaint.setTypeface(tempTypeface);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored when there is no adapter or when in countdown mode. The
        // gesture detector sees each event before the switch, so onScroll and onFling have already
        // updated the offset. ACTION_DOWN stops any running animation, so the finger takes over
        // from the current offset.
        if (mAdapter == null) return true;
        if (mMode == MODE_COUNTDOWN) return true;

        mGestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // 停止动画
                if (mSelectAnimator != null && mSelectAnimator.isRunning()) {
                    mSelectAnimator.cancel();
                }
                if (mFlingAnimator != null && mFlingAnimator.isRunning()) {
                    mFlingAnimator.cancel();
                }
                postInvalidate();
                break;
            default:
                postInvalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: // 自动复位
                // 在动画未运行时 才能自动选择
                if (mFlingAnimator == null || !mFlingAnimator.isRunning()) {
                    changeSelect();
                }
                postInvalidate();
                break;
        }
        return true;
    }

    /**
     * Finds the entry whose distance to the center is smallest and makes it the selection. Example
     * with mTouchDistance -50 and spacing 36: i = 1 gives -14 and i = 2 gives 22, so the next
     * entry wins. The offset becomes -14, now measured from the new selection, and is then
     * animated to 0 while the arc angle eases to the adapter's angle over 500 ms.
     */
    private void changeSelect() {
        // 1. 找到应该显示的那一个，并修正偏移值
        // 2. 更改选中值
        // 3. 设置动画
        // 第一次循环 i --> -N  ~ -1
        // 第二次循环 i --> 0
        // 第三次循环 i --> 1 ~ N
        float minDistance = Integer.MAX_VALUE;
        int curPos = 0;
        float curDistance = 0;
        for (int i = -mAdapter.getCount(); i <= mAdapter.getCount(); i++) {
            int pos = mSelectPos + i;
            if (mAdapter.canCycle()) {
                if (pos < 0) pos = pos + mAdapter.getCount();
                pos = pos % mAdapter.getCount();
            } else {
                if (pos < 0 || pos >= mAdapter.getCount()) continue;
            }
            float distance = mTouchDistance + i * mTextDistance;
            // 找到理项自己最近的那一个,应该选择那一个
            // 差值越小优先级越大
            if (minDistance > Math.abs(distance)) {
                minDistance = Math.abs(distance);
                curPos = pos;
                curDistance = distance;
            }
        }

        mSelectPos = curPos;
        mTouchDistance = curDistance;
        mTargetDistance = mTouchDistance;       // 保存目标值
        mLastAngle = mCurrentAngle;
        mTargetAngle = mAdapter.getAngle(mSelectPos);
        mAdapter.onSelectChanged(mSelectPos);   // 通知Adapter选中值改变
        // 移动到中心
        mSelectAnimator = ObjectAnimator.ofFloat(1, 0);
        mSelectAnimator.setDuration(500);
        mSelectAnimator.setInterpolator(new DecelerateInterpolator());
        mSelectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // 保存中间值
                mTouchDistance = mTargetDistance * fraction;
                mCurrentAngle = mLastAngle + (mTargetAngle - mLastAngle) * (1 - fraction);
                // 绘制当前值
                postInvalidate();
            }
        });
        mSelectAnimator.start();
    }

    /** 手势监听器 **/
    class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 可循环时，无限制滚动
            if (mAdapter.canCycle()) {
                mTouchDistance = mTouchDistance - distanceY;
            } else { // 不可循环是，有极限值，需要做判断
                if (distanceY >= 0) { // 手指上滑
                    // At this limit the last entry sits pi * R / 3 above the center, which
                    // getTextAngle turns into 60 degrees. Example with count 5, selection 1,
                    // spacing 36 and R 92: 3 * 36 + 96.3 gives a limit of -204.3.
                    double t = (mAdapter.getCount() - 1 - mSelectPos) * mTextDistance + Math.PI * mWheelRadius / 3;
                    // 当前-distanceY进行判断
                    if (mTouchDistance - distanceY >= -(float) t) {
                        mTouchDistance = mTouchDistance - distanceY;
                    }
                } else { // 手指下滑
                    double t = mSelectPos * mTextDistance + Math.PI * mWheelRadius / 3;
                    // 当前-distanceY 进行判断
                    if (mTouchDistance - distanceY <= (float) t) {
                        mTouchDistance = mTouchDistance - distanceY;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // The distance is given the sign of the velocity below, so an upward fling lowers
            // mTouchDistance, just as an upward scroll does.
            float distance = (float) mFlingUtils.getSplineFlingDistance(velocityY); // 经过Fling后理论运动距离
            long duration = mFlingUtils.getSplineFlingDuration(velocityY); // 时间

            if (velocityY < 0) { // 手指上滑 --> 距离为负
                distance = -distance;
            }

            if (!mAdapter.canCycle()) {
                if (velocityY < 0) { // 手指上滑
                    // The same end limits as in onScroll. When the fling would overshoot, the
                    // distance is cut to reach the limit exactly, and the velocity and duration
                    // are recomputed from the shorter distance.
                    float t = (float) ((mAdapter.getCount() - 1 - mSelectPos) * mTextDistance + Math.PI * mWheelRadius / 3);
                    if (mTouchDistance + distance < -t) {
                        distance = -t - mTouchDistance;
                        velocityY = mFlingUtils.getVelocityByDistance(distance);
                        duration = mFlingUtils.getSplineFlingDuration(velocityY);
                    }
                } else { // 手指下滑
                    float t = (float) (mSelectPos * mTextDistance + Math.PI * mWheelRadius / 3);
                    if (mTouchDistance + distance > t) {
                        distance = t - mTouchDistance;
                        velocityY = mFlingUtils.getVelocityByDistance(distance);
                        duration = mFlingUtils.getSplineFlingDuration(velocityY);
                    }
                }
            }

            mLastTouchDistance = mTouchDistance;
            mTargetTouchDistance = mTouchDistance + distance;

            // Runs from 0 to 1 and moves the offset linearly from its start to its target. When
            // the animation ends, changeSelect snaps the wheel to the nearest entry.
            mFlingAnimator = ObjectAnimator.ofFloat(0, 1);
            mFlingAnimator.setDuration(duration);
            mFlingAnimator.setInterpolator(new DecelerateInterpolator());
            mFlingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // 保存中间值
                    mTouchDistance = mLastTouchDistance + fraction * (mTargetTouchDistance - mLastTouchDistance);
                    // 绘制当前值
                    postInvalidate();
                }
            });
            mFlingAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    changeSelect();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            mFlingAnimator.start();
            return true;
        }
    }

    /**
     * 获取变换之后的对应位置的文字角度
     */
    private float getTextAngle(float distance) {
        // Treats the distance as an arc length on a wheel of radius mWheelRadius and converts it
        // to degrees of that circle. Positive distances, below the center, give negative angles.
        // Example: 36 / (2 * pi * 92) * 360 is about 22.4, so the result is -22.4.
        return (float) ((-distance / (2 * Math.PI * mWheelRadius)) * 360);
    }

    /**
     * The vertical offset of a point on the wheel is R * sin(distance / R), so rows crowd together
     * as they approach the top or bottom of the wheel.
     */
    private float getTextRealDistance(float distance) {
        return (float) (Math.sin(distance / mWheelRadius) * mWheelRadius);
    }

    /**
     * Alpha falls linearly from 255 at 0 degrees to 0 at 90 degrees. For 22.4 degrees it gives (1
     * - 0.249) * 255, which is 191.
     */
    private int getTextAlpha(float distance) {
        float angle = Math.abs(getTextAngle(distance));
        if (angle >= 90) return 0;
        return (int) ((1f - angle / 90f) * 255);
    }

    /**
     * The camera rotates about the X axis through the origin. Entries 6 and 7 are the matrix's
     * perspective terms, and dividing them by the density weakens the depth effect as the density
     * rises. The pre and post translations move the pivot to (centerX, centerY). The caller's save
     * and restore undo the concat.
     */
    protected void applyTransformation(Canvas canvas, float angle, float centerX, float centerY) {
        // 用Camera绕X轴旋转，模拟滚轮的3D效果
        mMatrix.reset();
        mCamera.save();
        mCamera.rotateX(angle);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        mMatrix.getValues(mTempValues);
        mTempValues[6] = mTempValues[6] / mDensity;
        mTempValues[7] = mTempValues[7] / mDensity;
        mMatrix.setValues(mTempValues);
        mMatrix.preTranslate(-centerX, -centerY);
        mMatrix.postTranslate(centerX, centerY);
        canvas.concat(mMatrix);
    }

    /** sp单位转px单位 **/
    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /** dp单位转px单位 **/
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("selectPos", mSelectPos);
        bundle.putInt("mode", mMode);
        bundle.putLong("currentReamingTime", mCurrentReamingTime);
        bundle.putLong("totalReamingTime", mTotalReamingTime);

        // 屏幕亮着时（如切换页面），停止倒计时
        if (isScreenOn()) {
            stopCountdown();
        }
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mSelectPos = bundle.getInt("selectPos");
            Parcelable superState = bundle.getParcelable("superState");

            if (mAdapter != null) {
                mCurrentAngle = mAdapter.getAngle(mSelectPos);
                mAdapter.onSelectChanged(mSelectPos);
            }

            // 尝试恢复倒计时
            mMode = bundle.getInt("mode");
            long total = bundle.getLong("totalReamingTime");
            long current = bundle.getLong("currentReamingTime");
            if (mMode == MODE_COUNTDOWN) {
                startCountdown(total, current);
            }
            super.onRestoreInstanceState(superState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    private boolean isScreenOn() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // When the service is unavailable, the screen is treated as off.
        return (pm != null && pm.isScreenOn());
    }

    /** 页面消失是,如果正在倒计时则,停止一切事件 **/
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.out.println("倒计时 onDetachFromWindow");
        stopCountdown();
    }

    //======================================================================================================================

    public String getVersionMode() {
        return mVersionMode;
    }

    /**
     * The parameter hides the field. Null, empty and unknown values all end up as "V1".
     */
    public void setVersionMode(String mVersionMode) {
        if (mVersionMode == null || mVersionMode.length() == 0){
            this.mVersionMode = "V1";
        }
        if ("V1".equals(mVersionMode)||"V2".equals(mVersionMode)){
            this.mVersionMode = mVersionMode;
        }else {
            this.mVersionMode = "V1";
        }
        postInvalidate();
    }

    public int getSelectPos() {
        return mSelectPos;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * Written by startCountdown, startSelect and onRestoreInstanceState, and read by onDraw and
     * onTouchEvent.
     */
    private int mMode = MODE_SELECT;

    /**
     * Uses the selected entry's time for both total and remaining, so the arc starts full at 360
     * degrees.
     */
    public void startCountdown() {
        if (mAdapter == null) return;
        long time = mAdapter.getTime(mSelectPos);
        startCountdown(time, time);
    }

    /**
     * The mode is switched and any old thread stopped before the argument check. So when total <
     * current the view shows countdown mode with no thread running and the previous remaining
     * time.
     */
    public void startCountdown(long total, long current) {
        mMode = MODE_COUNTDOWN;
        stopCountdown();
        
        if (total < current) return; // 避免非法参数,剩余时间比总时间大

        mTotalReamingTime = total;
        mCurrentReamingTime = current;
        mReamingThread = new CountDownThread();
        mReamingThread.start();
        postInvalidate();
    }

    /**
     * Interrupting the thread ends its sleep with InterruptedException. Because the reference is
     * cleared first, the thread's finally block sees null and clears isCountdownRunning.
     */
    public void stopCountdown() {
        if (mReamingThread != null) {
            mReamingThread.interrupt(); // 中断线程
            mReamingThread = null;
        }
        postInvalidate();
    }

    /**
     * The arc returns to the adapter's angle for the current selection, or to 0 when there is no
     * adapter.
     */
    public void startSelect() {
        mMode = MODE_SELECT;
        stopCountdown();
        if (mAdapter != null) {
            mCurrentAngle = mAdapter.getAngle(mSelectPos);
        } else {
            mCurrentAngle = 0;
        }
    }

    /**
     * Replaces the selection with the adapter's default position. mTouchDistance is left
     * unchanged.
     */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        if (mAdapter != null) {
            mSelectPos = mAdapter.getDefaultPos();
            mCurrentAngle = mAdapter.getAngle(mSelectPos);
        }
        postInvalidate();
    }

    public void setCountdownStopListener(CountdownStopListener listener) {
        mCountdownStopListener = listener;
    }

    /**
     * Partial seconds round up. Example: 61500 ms gives 61 s plus a 500 ms remainder, so 62 s,
     * which is 1 minute and 2 seconds, and both are passed as longs to the format. A value of zero
     * or less returns fixed text without using the format.
     */
    private String getFormatReamingTime() {
        if (mCurrentReamingTime <= 0) return "0' 0\"";

        // 不足一秒按一秒计
        long s = mCurrentReamingTime / 1000;
        if (mCurrentReamingTime % 1000 > 0) s++;
        long m = s / 60;
        s = s % 60;
        return String.format(mCountdownTextFormat, m, s);
    }

    /** 提醒线程 **/
    class CountDownThread extends Thread {

        @Override
        public void run() {
            System.out.println("倒计时线程开启");
            try {
                isCountdownRunning = true;
                while (isCountdownRunning) {
                    if (mCurrentReamingTime < 0) {
                        mCurrentReamingTime = 0;
                        isCountdownRunning = false;
                    }

                    // 防止出现除零(NAN)错误
                    if (mTotalReamingTime <= 0) {
                        mCurrentAngle = 360;
                    } else {
                        mCurrentAngle = mCurrentReamingTime * 1f / mTotalReamingTime * 360;
                    }
                    postInvalidate();
                    Thread.sleep(mCountdownSleepTime);
                    mCurrentReamingTime = mCurrentReamingTime - mCountdownSleepTime;
                }
            } catch (InterruptedException e) {
                // 被中断时结束倒计时，通知在finally中进行
            } finally {
                // A newer thread from startCountdown may already be in the field. In that case
                // this old thread leaves the flag alone, so the new thread's loop keeps running.
                if (mReamingThread == this || mReamingThread == null) {
                    isCountdownRunning = false;
                }
                if (mCountdownStopListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mCountdownStopListener.onCountdownStop();
                        }
                    });
                }
            }
            System.out.println("倒计时线程结束");
        }

    }

}
