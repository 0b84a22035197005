/*
 * Draws a chart title string inside the rectangle supplied by its percent-based parent component,
 * styled by a FontStyle that is copied into the caller's Paint before any measuring. The share of
 * space the title may claim is capped at 0.4.
 */
package com.cyvinix.chart.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.cyvinix.chart.component.base.IChartTitle;
import com.cyvinix.chart.component.base.PercentComponent;
import com.cyvinix.chart.data.style.FontStyle;

/**
 * 图表title组件
 */

public class ChartTitle extends PercentComponent<String> implements IChartTitle {

    private FontStyle fontStyle = new FontStyle();
    private static final float MAX_PERCENT = 0.4f;

    @Override
    public void setPercent(float percent) {
        // Any percent above 0.4 is clamped, so setPercent(0.6f) stores 0.4f; smaller values,
        // including zero or negatives, pass through unchanged.
        if (percent > MAX_PERCENT) {
            percent = MAX_PERCENT;
        }
        super.setPercent(percent);
    }

    @Override
    public void draw(Canvas canvas, String title, Paint textPaint) {
        // The style is applied first because the font metrics and the text width below are read
        // from this same paint.
        fontStyle.fillPaint(textPaint);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        int textWidth = (int) textPaint.measureText(title);
        Rect rect = getRect();
        int centerY = rect.centerY();
        int centerX = rect.centerX();
        Path textPath = new Path();
        // LEFT and RIGHT draw vertically, TOP and BOTTOM horizontally; other values draw nothing.
        switch (direction) {
            case LEFT:
            case RIGHT:

                //x轴补偿
                textPath.moveTo(centerX, rect.top);
                textPath.lineTo(centerX, rect.bottom);
                // The offset along the path centres the text vertically: a rectangle 200 high and
                // text 80 wide give an offset of 60.
                int offsetX = (rect.height() - textWidth) / 2;
                //垂直展示，y轴方向为x轴水平，x轴方向为y轴水平
                canvas.drawTextOnPath(title, textPath, offsetX, 0, textPaint);

                break;
            case TOP:
            case BOTTOM:
                // Baseline is centre plus half the text height less the descent, so the glyphs are
                // centred: centre 50, height 20 and descent 4 give 56.
                int offsetY = (int) (centerY + textHeight / 2 - fontMetrics.descent);//水平居中
                canvas.drawText(title, centerX - textWidth / 2, offsetY, textPaint);

                break;
        }

    }

    @Override
    public FontStyle getFontStyle() {
        return fontStyle;
    }

    @Override
    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }
}
