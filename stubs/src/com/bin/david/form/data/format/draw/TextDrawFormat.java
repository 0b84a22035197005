// Stand-in for SmartTable (com.bin.david.form.data.format.draw.TextDrawFormat).
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;

/** Draws the cell's text centred, one line per line break, in the content font style. */
public class TextDrawFormat<T> implements IDrawFormat<T> {

    @Override
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        Paint paint = config.getPaint();
        config.getContentStyle().fillPaint(paint, 1f);
        int width = 0;
        for (String line : lines(column.format(position))) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        return width;
    }

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        Paint paint = config.getPaint();
        config.getContentStyle().fillPaint(paint, 1f);
        return (int) Math.ceil(lineHeight(paint) * lines(column.format(position)).length);
    }

    @Override
    public void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        Paint paint = config.getPaint();
        config.getContentStyle().fillPaint(paint, config.getZoom());
        drawText(c, paint, rect, cellInfo.value);
    }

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
