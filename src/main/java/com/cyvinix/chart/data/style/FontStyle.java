/*
 * Holds a text size in pixels and a colour, and copies both onto a Paint before text is drawn; the
 * no-argument form turns 12sp into pixels with the system display metrics.
 */
package com.cyvinix.chart.data.style;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * 字体样式：字号（px）与颜色，绘制前填充到画笔。
 */
public class FontStyle {

    private static final int DEFAULT_TEXT_SP = 12;

    private final int textSize;
    private final int textColor;

    /**
     * 12sp, grey.
     */
    public FontStyle() {
        // Resources.getSystem() supplies the metrics, so no Context is needed; the float result is
        // truncated, e.g. 12sp at a scaled density of 2.0 gives 24px.
        this((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SP,
                Resources.getSystem().getDisplayMetrics()), Color.parseColor("#636363"));
    }

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /**
     * Sets the paint up for text in this style.
     */
    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}
