package com.cyvinix.chart.component.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A chart component that sits on one side of the chart and takes a share (percent) of the chart
 * along that side: its height on the top or bottom, its width on the left or right.
 */
public abstract class PercentComponent<T> {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private static final float DEFAULT_PERCENT = 0.1f;

    private final Rect rect = new Rect();
    private float percent = DEFAULT_PERCENT;
    protected int direction = TOP;

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getPercent() {
        return percent;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    /**
     * The area the component draws in, as set by computeRect.
     */
    public Rect getRect() {
        return rect;
    }

    /**
     * Takes this component's share off the chart's side given by direction: the component's rect
     * becomes that strip, and chartRect shrinks to what is left for the chart.
     */
    public void computeRect(Rect chartRect) {
        rect.set(chartRect);
        switch (direction) {
            case LEFT:
                rect.right = chartRect.left + (int) (chartRect.width() * percent);
                chartRect.left = rect.right;
                break;
            case TOP:
                rect.bottom = chartRect.top + (int) (chartRect.height() * percent);
                chartRect.top = rect.bottom;
                break;
            case RIGHT:
                rect.left = chartRect.right - (int) (chartRect.width() * percent);
                chartRect.right = rect.left;
                break;
            case BOTTOM:
                rect.top = chartRect.bottom - (int) (chartRect.height() * percent);
                chartRect.bottom = rect.top;
                break;
        }
    }

    public abstract void draw(Canvas canvas, T t, Paint paint);
}
