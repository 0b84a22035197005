// Stand-in for SmartTable (com.bin.david.form.data.style.FontStyle).
package com.bin.david.form.data.style;

import android.graphics.Color;
import android.graphics.Paint;

/** Text size (px) and colour used to draw cell text. */
public class FontStyle {

    private static final int DEFAULT_TEXT_SIZE = 28;
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#636363");

    private int textSize;
    private final int textColor;

    public FontStyle() {
        this(DEFAULT_TEXT_SIZE, DEFAULT_TEXT_COLOR);
    }

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public FontStyle setTextSize(int textSize) {
        this.textSize = textSize;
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
