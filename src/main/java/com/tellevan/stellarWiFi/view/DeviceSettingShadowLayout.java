/*
 * RelativeLayout that paints a white shape with a black shadow behind its content. The shape has
 * rounded top corners and square bottom corners. It is drawn into an offscreen bitmap on each size
 * change, and onDraw copies that bitmap before the children are drawn.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * Des:自定义阴影
 */
public class DeviceSettingShadowLayout extends RelativeLayout {

    private Paint mShadowPaint;
    private Path mShadowPath;
    /**
     * Defaults are in dp. The constructor converts them to pixels with the display density, for
     * example 30 dp at density 2 becomes 60 px.
     */
    private int DEFAULT_SHADOW_RADIUS = 6;
    private int DEFAULT_RADIUS = 30;
    private float mShadowRadius = 0.0f;
    private float mRadius = 0.0f;
    private Bitmap mShasowBitmap;
    private Canvas mBitmapCanvas;

    public DeviceSettingShadowLayout(Context context) {
        this(context, null);
    }

    public DeviceSettingShadowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceSettingShadowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //允许ViewGroup执行onDraw绘制
        setWillNotDraw(false);

        //初始化默认radius与shadowRadius
        mShadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_SHADOW_RADIUS, getResources().getDisplayMetrics());
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS, getResources().getDisplayMetrics());

        mShadowPath = new Path();
        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(true);
        mShadowPaint.setColor(Color.WHITE);

        //阴影光源与view中心x轴相同，y轴基于中心
        mShadowPaint.setShadowLayer(mShadowRadius, 0, 0, Color.BLACK);

        // 为了防止阴影被父layout剪切，将Padding设置在父View上
        setClipToPadding(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //重置当前阴影path
        mShadowPath.reset();

        RectF rect = new RectF();
        // The rect starts mShadowRadius below the top, so the upward part of the blur stays inside
        // the bitmap. The sides and bottom are not inset.
        rect.set(0, mShadowRadius, w, h);
        // Radii come in x,y pairs clockwise from the top-left corner, so only the two top corners
        // are rounded.
        mShadowPath.addRoundRect(
                rect,
                new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0},
                Path.Direction.CW
        );


        // A new bitmap is allocated on every size change. createBitmap throws if w or h is 0.
        mShasowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mBitmapCanvas = new Canvas(mShasowBitmap);
        mBitmapCanvas.drawPath(mShadowPath, mShadowPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the bitmap before super keeps the shadow beneath the layout's own content and
        // its children.
        canvas.drawBitmap(mShasowBitmap, 0, 0, null);
        super.onDraw(canvas);
    }

}
