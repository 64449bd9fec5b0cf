package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.tellevan.stellarWiFi.R;

/**
 * On/off switch: a rounded track, blue when checked, with a white thumb at its right end when
 * checked and at its left end when not. A tap toggles it (CompoundButton's click), which calls
 * the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * dp), widthMeasureSpec), resolveSize((int) (28 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        mTrack.set(0, 0, w, h);
        mPaint.setColor(getResources().getColor(isChecked() ? R.color.c1 : R.color.split_line_color));
        // A disabled switch is drawn at half strength.
        mPaint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(mTrack, h / 2, h / 2, mPaint);
        mPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, h / 2 - h / 14, mPaint);
    }
}
