package com.tellevan.stellarWiFi.util;

import android.graphics.Color;

/**
 * A gradient through colours at rising positions (0..1): getColor gives the colour at a point.
 */
public class ColorPickGradient {
    private final int[] mColors;
    private final float[] mPositions;

    public ColorPickGradient(int[] colors, float[] positions) {
        mColors = colors;
        mPositions = positions;
    }

    /**
     * The colour at ratio, blended channel by channel between the two stops around it; outside
     * the first and last position the end colours.
     */
    public int getColor(float ratio) {
        if (ratio <= mPositions[0]) {
            return mColors[0];
        }
        for (int i = 1; i < mPositions.length; i++) {
            if (ratio <= mPositions[i]) {
                float f = (ratio - mPositions[i - 1]) / (mPositions[i] - mPositions[i - 1]);
                int from = mColors[i - 1];
                int to = mColors[i];
                return Color.argb(blend(Color.alpha(from), Color.alpha(to), f), blend(Color.red(from), Color.red(to), f),
                        blend(Color.green(from), Color.green(to), f), blend(Color.blue(from), Color.blue(to), f));
            }
        }
        return mColors[mColors.length - 1];
    }

    private static int blend(int from, int to, float f) {
        return Math.round(from + (to - from) * f);
    }
}
