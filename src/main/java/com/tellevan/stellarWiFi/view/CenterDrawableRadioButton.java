/*
 * A radio button that keeps its compound drawables but, when the top slot is the only one filled,
 * moves that drawable down so the icon, the padding and the text form one vertically centered
 * block. The text is cached at construction. On every size change the drawables and their padding
 * are reread, the text height is estimated from the cached text and the current width, the top
 * drawable's bounds are recomputed, and the drawables are set back.
 */
package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;

  public class CenterDrawableRadioButton extends AppCompatRadioButton {

      // drawable
      private Drawable leftDrawable;
      private Drawable topDrawable;
      private Drawable rightDrawable;
      private Drawable bottomDrawable;

      // padding
      private int drawablePadding;

      // text fields
      private String text;
      private float textHeight;

      public CenterDrawableRadioButton(Context context) {
          this(context, null);
      }

      public CenterDrawableRadioButton(Context context, AttributeSet attrs) {
          this(context, attrs, 0);
      }

      public CenterDrawableRadioButton(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
          init();
      }

      private void init() {
          setClickable(true);
          setFocusable(true);
          setGravity(Gravity.CENTER);
          // Cached once here; onSizeChanged measures this copy, so text set afterwards does not
          // change the height estimate.
          text = getText().toString();
      }

      @Override
      public boolean performClick() {
          return super.performClick();
      }

      @Override
      protected void onSizeChanged(int w, int h, int oldw, int oldh) {
          super.onSizeChanged(w, h, oldw, oldh);
          Drawable[] drawables = getCompoundDrawables();
          leftDrawable = drawables[0];
          topDrawable = drawables[1];
          rightDrawable = drawables[2];
          bottomDrawable = drawables[3];
          drawablePadding = getCompoundDrawablePadding();
          textHeight = getFontHeight(getPaint(), text);

          // Only a lone top drawable is repositioned; any other combination is reapplied with the
          // bounds it already has.
          if (topDrawable != null && (leftDrawable == null && rightDrawable == null && bottomDrawable == null)) {
              //"只有上方有Drawable的情况，垂直居中"
              int topDrawableWidth = topDrawable.getIntrinsicWidth();
              int topDrawableHeight = topDrawable.getIntrinsicHeight();
              // Half the free vertical space becomes the top offset: height 100, drawable 40,
              // padding 8 and text 20 give (100-40-8-20)/2 = 16, so the drawable spans 16 to 56.
              float center = (getHeight() - topDrawableHeight - drawablePadding - textHeight) / 2.0f;
              int top = (int) center;
              int bottom = top + topDrawableHeight;
              int right = topDrawableWidth;
              int left = 0;
              topDrawable.setBounds(left, top, right, bottom);
          }
          // setCompoundDrawables uses each drawable's current bounds, so this call is what applies
          // the new top bounds.
          setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
      }

      private float getFontWidth(Paint paint, String text) {
          return paint.measureText(text);
      }

      /**
       * Line count is the text width divided by the width inside the padding, rounded up, times
       * one line's descent minus ascent. Text 250px wide in 100px gives 2 lines, raised to 3 by
       * the 50px remainder.
       */
      private float getFontHeight(Paint paint, String text) {
          int width = getWidth() - getPaddingLeft() - getPaddingRight();
          float textWidth = getFontWidth(paint, text);
          int lineNumber = (int)(textWidth / width);
          if(getFontWidth(paint, text) % width > 0) {
              lineNumber++;
          }
          Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
          float textHeight = (mFontMetrics.descent - mFontMetrics.ascent) * lineNumber;
          return textHeight;
      }

  }
