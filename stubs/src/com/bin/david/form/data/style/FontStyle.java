// Stand-in for SmartTable (com.bin.david.form.data.style.FontStyle).
package com.bin.david.form.data.style;

import android.graphics.Color;
import android.graphics.Paint;

/** Text size (px) and colour used to draw cell text. */
public class FontStyle {

    private static int defaultTextSize = 28;
    private static int defaultTextColor = Color.parseColor("#636363");

    private int textSize;
    private int textColor;

    public FontStyle() {
        this(defaultTextSize, defaultTextColor);
    }

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /** Size in px for FontStyles created afterwards without an explicit size. */
    public static void setDefaultTextSize(int size) {
        defaultTextSize = size;
    }

    public int getTextSize() {
        return textSize;
    }

    public FontStyle setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public int getTextColor() {
        return textColor;
    }

    public FontStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /** Puts this style on paint; the size is multiplied by zoom. */
    public void fillPaint(Paint paint, float zoom) {
        paint.setColor(textColor);
        paint.setTextSize(textSize * zoom);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
    }
}
