/*
 * Draws a row of page indicator lines over the bottom of a horizontally paged RecyclerView, with
 * one line per adapter item and the current page shown longer and in the active colour. onDrawOver
 * measures the row and centres it. It then picks the current page from how far the first visible
 * child has scrolled and passes the layout to drawInactiveIndicators, which draws every item, not
 * only the inactive ones. The parent needs an adapter and a LinearLayoutManager.
 */
package com.quameno.ocking.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LineIndicatorDecoration extends RecyclerView.ItemDecoration {
    /**
     * Screen density, read from the system once when the class loads; every size below is a dp
     * value multiplied by it.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    /**
     * ARGB colours: colorActive for the current page's line, colorInactive for all the others.
     */
    private  int colorActive = 0xff4a7cf6;
    private  int colorInactive = 0xffebedf4;
    /**
     * Distance of the row's centre line above the parent's bottom edge, truncated to whole pixels.
     */
    private final int mIndicatorHeight;
    /**
     * Used as the line thickness, and also as the drawn length of each inactive line, so with
     * round caps an inactive item shows as a pill about twice this wide.
     */
    private final float mIndicatorStrokeHeight;
    private final float mIndicatorStrokeWidth;
    private final float mIndicatorItemLength;
    private final float mIndicatorItemPadding;
    private final Interpolator mInterpolator;
    /**
     * mPaint draws the inactive lines and mPaintCol the active one. Both get the same round cap
     * and thickness here, and their colours are set again on each draw.
     */
    private final Paint mPaint;
    private final Paint mPaintCol;

    public LineIndicatorDecoration() {
        mIndicatorHeight = (int) (DP * 72);
        mIndicatorStrokeHeight = DP * 5;
        mIndicatorStrokeWidth = DP * 15;
        mIndicatorItemLength = DP * 8;
        mIndicatorItemPadding = DP * 5;
        mInterpolator = new AccelerateDecelerateInterpolator();
        mPaint = new Paint();
        mPaintCol = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mIndicatorStrokeHeight);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaintCol.setStrokeCap(Paint.Cap.ROUND);
        mPaintCol.setStrokeWidth(mIndicatorStrokeHeight);
        mPaintCol.setStyle(Paint.Style.FILL);
        mPaintCol.setAntiAlias(true);
    }

    /**
     * Runs after the children are drawn, so the row sits on top of the items and is redrawn as the
     * list scrolls.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalLength = mIndicatorItemLength * itemCount;
        // The max keeps an empty list from giving a negative gap; one item gets no gap.
        float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        // The active item takes its longer stroke and half a cap in place of one item length.
        float indicatorTotalWidth = totalLength + paddingBetweenItems
                + mIndicatorStrokeWidth + mIndicatorStrokeHeight / 2f - mIndicatorItemLength;
        // Example at density 2 with 3 items: 3 * 16 + 2 * 10 + 30 + 5 - 16 = 87 px wide, so the
        // row starts 43.5 px left of the centre.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // place the indicator a fixed distance above the bottom edge
        float indicatorPosY = parent.getHeight() - mIndicatorHeight;
        // The cast requires a LinearLayoutManager; any other layout manager fails here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        // An empty or not yet laid out list has no visible position, so nothing is drawn.
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        // find offset of active child in the parent
        View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();
        // transform it for use as an anim interpolation
        float progress = mInterpolator.getInterpolation(left * -1 / (float) width);
        if (progress > 0.5) {
            activePosition = activePosition + 1;
        }
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount, activePosition);
    }

    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount, int activePosition) {
        mPaint.setColor(colorInactive);
        mPaintCol.setColor(colorActive);
        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // draw the line for every item
            if (i < activePosition) {
                c.drawLine(start, indicatorPosY, start + mIndicatorStrokeHeight, indicatorPosY, mPaint);
                start += itemWidth;
            } else if (i == activePosition) {
                // The active line is 15 dp long plus caps. Its advance of 5 + 15 + 2.5 = 22.5 dp
                // (45 px at density 2) matches the extra terms in onDrawOver's width.
                c.drawLine(start, indicatorPosY, start + mIndicatorStrokeWidth, indicatorPosY, mPaintCol);
                start += mIndicatorItemPadding + mIndicatorStrokeWidth +mIndicatorStrokeHeight/2f;
            } else if (i > activePosition) {
                c.drawLine(start, indicatorPosY, start + mIndicatorStrokeHeight, indicatorPosY, mPaint);
                start += itemWidth;
            }
        }

    }

    /**
     * The default offsets are zero, so no space is reserved and the indicator overlays the items.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

    }
}
