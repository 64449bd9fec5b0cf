/*
 * Draws a circular, checkable indicator: a filled inner circle over a soft black radial-gradient
 * shadow, with a coloured ring added between them while checked. Sizes and colours come from
 * styled attributes in applyStyle, onMeasure asks for a square big enough for circle, ring and
 * shadow, and onLayout then recomputes the inner radius from the width the view actually got.
 * onDraw centres everything on that radius, and each setter stores its field and redraws.
 */
package com.tellevan.stellarWiFi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.DisplayUtil;

public class Cookies extends View implements Checkable {

    private int color;// 中心圆颜色
    private int radius = 0;// 中心圆半径
    private boolean checked;
    private int ringWidth;// 外环宽度
    private int ringColor;// 外环颜色

    private int shadowWidth; // 阴影宽度
    private int shadowColor; // 阴影颜色

    /**
     * Both paints get their colours in applyStyle and again at the start of every onDraw, so later
     * setColor or setRingColor calls reach the screen.
     */
    Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final String TAG = "Cookies";

    public Cookies(Context context) {
        super(context);
        applyStyle(context, null, 0, 0);
    }

    public Cookies(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs, 0, 0);
    }

    public Cookies(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Cookies(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyStyle(context, attrs, defStyleAttr, defStyleRes);
    }

    protected void applyStyle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are looked up in the Cookies styleable and fall back to the default style
        // attribute and resource passed by the constructors.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Cookies, defStyleAttr, defStyleRes);

        // Values are read by index, and the fallbacks are a white inner circle, radius 0, a 5dp
        // ring, a red ring, a 3dp shadow and a transparent shadow colour.
        this.color = typedArray.getColor(1, Color.WHITE);
        this.radius = typedArray.getDimensionPixelSize(3, DisplayUtil.dip2px(context, 0));
        this.ringWidth = typedArray.getDimensionPixelSize(0, DisplayUtil.dip2px(context, 5));
        this.ringColor = typedArray.getColor(4, Color.RED);
        this.shadowWidth = typedArray.getDimensionPixelSize(2, DisplayUtil.dip2px(context, 3));
        this.shadowColor = typedArray.getColor(5, Color.TRANSPARENT);
        // Recycled only after every value has been copied into fields, because the array cannot be
        // read afterwards.
        typedArray.recycle();

        circlePaint.setColor(this.color);
        ringPaint.setColor(this.ringColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        // The size covers the circle, ring and shadow on both sides plus top and bottom padding;
        // for example radius 10, ring 5, shadow 3 and padding 2+2 give 20+10+6+4 = 40.
        int width = this.radius * 2 + ringWidth * 2 + shadowWidth * 2 + this.getPaddingBottom() + this.getPaddingTop();
        // Width and height are equal, so the circle always fits a square.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Fills the half-width with the circle after removing ring and shadow; in the 40-pixel
        // example, 40/2 - 5 - 3 = 12, so any padding ends up enlarging the circle.
        radius = this.getWidth() / 2 - ringWidth - shadowWidth;  //radius=各个单选框直径的一半
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view too narrow for its ring and shadow gets a zero or negative radius and draws
        // nothing.
        if (radius <= 0) {
            return;
        }


        circlePaint.setColor(this.color);
        ringPaint.setColor(this.ringColor);

        // Equals half the width once onLayout has run, so every circle shares the view's centre.
        int center_x = radius + ringWidth + shadowWidth, center_y = radius + ringWidth + shadowWidth;

        // The gradient fades from opaque black at the centre to fully transparent at its outer
        // radius.
        int[] colors = {Color.argb(255, 0, 0, 0), Color.argb(0, 0, 0, 0)};

        int outercircleRadius = 0;

        // While checked the ring sits inside the shadow, so the gradient has to reach ringWidth
        // pixels farther.
        if (this.checked) {
            outercircleRadius = ringWidth;
        }

        RadialGradient shader = new RadialGradient(center_x, center_y,
                radius + outercircleRadius + shadowWidth, colors, null,
                Shader.TileMode.MIRROR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);


        // Drawn from largest to smallest, so each circle covers the middle of the previous one and
        // only the outer bands of shadow and ring stay visible.
        if (this.checked) {
            canvas.drawCircle(center_x, center_y, radius + ringWidth + shadowWidth, paint); // 画出阴影
            canvas.drawCircle(center_x, center_y, radius + ringWidth, ringPaint); // 画出外环
            canvas.drawCircle(center_x, center_y, radius, circlePaint); //画出内圆
        } else {
            // Without the ring, the shadow starts directly at the edge of the inner circle.
            canvas.drawCircle(center_x, center_y, radius + shadowWidth, paint); // 画出阴影
            canvas.drawCircle(center_x, center_y, radius, circlePaint); //画出内圆
        }

    }

    @Override
    public void setChecked(boolean checked) {
        // Returning early skips a redraw when the state does not change.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        this.invalidate();

    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Unlike setChecked, this always flips the state and redraws.
        this.checked = !this.checked;
        this.invalidate();
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        if (this.color == color) {
            return;
        }
        this.color = color;
        this.invalidate();
    }


    public int getRadius() {
        return radius;
    }

    /**
     * The next onLayout recomputes radius from the width, replacing this value.
     */
    public void setRadius(int radius) {
        if (this.radius == radius) {
            return;
        }
        this.radius = radius;
        this.invalidate();
    }


    public int getRingWidth() {
        return ringWidth;
    }

    public void setRingWidth(int ringWidth) {
        if (this.ringWidth == ringWidth) {
            return;
        }
        this.ringWidth = ringWidth;
        this.invalidate();
    }


    public int getRingColor() {
        return ringColor;
    }

    public void setRingColor(int ringColor) {
        if (this.ringColor == ringColor) {
            return;
        }
        this.ringColor = ringColor;
        this.invalidate();
    }

    public int getShadowWidth() {
        return shadowWidth;
    }

    /**
     * Only stores the value; it affects size and drawing on the next measure, layout and draw.
     */
    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        if (this.shadowColor == shadowColor) {
            return;
        }
        this.shadowColor = shadowColor;
        this.invalidate();

    }


}
