package com.cyvinix.chart.component.base;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cyvinix.chart.data.style.FontStyle;

/**
 * 图表标题组件接口：标题占图表的比例、所在方向与字体。
 */
public interface IChartTitle {

    /**
     * Share of the chart's height (top/bottom) or width (left/right) the title takes.
     */
    void setPercent(float percent);

    float getPercent();

    /**
     * One of PercentComponent.LEFT, TOP, RIGHT, BOTTOM.
     */
    void setDirection(int direction);

    int getDirection();

    FontStyle getFontStyle();

    void setFontStyle(FontStyle fontStyle);

    void draw(Canvas canvas, String title, Paint textPaint);
}
