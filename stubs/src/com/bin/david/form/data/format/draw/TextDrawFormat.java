// Stand-in for SmartTable (com.bin.david.form.data.format.draw.TextDrawFormat).
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Draws text centred, one line per line break. */
public class TextDrawFormat {

    /** Draws text centred in rect, each line below the previous one. */
    public static void drawText(Canvas c, Paint paint, Rect rect, String text) {
        String[] lines = lines(text);
        float lineHeight = lineHeight(paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float top = rect.centerY() - lineHeight * lines.length / 2f;
        float x = rect.centerX();
        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], x, top + lineHeight * i - metrics.ascent, paint);
        }
    }

    private static String[] lines(String text) {
        return (text == null ? "" : text).split("\r?\n", -1);
    }

    private static float lineHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
