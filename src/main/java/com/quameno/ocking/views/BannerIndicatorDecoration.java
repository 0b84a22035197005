/*
 * Draws a row of page indicators over the bottom of a horizontally paged RecyclerView. onDrawOver
 * centres the row and places it just above the bottom edge. It then asks getActivePosition which
 * page is mostly on screen, and drawInactiveIndicators draws one round-capped line per item. The
 * active item's line is longer and uses a second paint and colour. The parent must use a
 * LinearLayoutManager, because getActivePosition casts to it.
 */
package com.quameno.ocking.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BannerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * System display density, so the dp values below become pixels; at density 2, mIndicatorHeight
     * is 20 px.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int mIndicatorHeight = (int) (DP * 10);

    /**
     * Serves as both the line thickness and the drawn length of each inactive indicator, so round
     * caps turn each one into a short pill.
     */
    private final float mIndicatorStrokeHeight = DP * 5;

    /**
     * Drawn length of the active indicator's line.
     */
    private final float mIndicatorStrokeWidth = DP * 15;

    private final float mIndicatorItemLength = DP * 8;

    private final float mIndicatorItemPadding = DP * 8;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * mPaint draws inactive items and mPaintCol draws the active one; their colours are set on
     * every draw.
     */
    private final Paint mPaint;
    private final Paint mPaintCol;

    public BannerIndicatorDecoration() {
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

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        float totalLength = mIndicatorItemLength * itemCount;
        // There is one gap fewer than there are items, and Math.max keeps an empty adapter from
        // giving negative padding. At density 2 with 3 items: 3*16 + 2*16 = 80 px wide.
        float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Half of the leftover width goes to each side; this is negative when the row is wider
        // than the parent.
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // place the indicators near the bottom edge
        float indicatorPosY = parent.getHeight() - mIndicatorHeight;

        int activePosition = getActivePosition(parent);
        // Nothing is drawn while no item is visible.
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount , activePosition);
    }
    private int colorActive = 0xff4a7cf6;
    private int colorInactive = 0xffebedf4;
    /**
     * 绘制Indicator
     */
    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount, int activePosition) {
        mPaint.setColor(colorInactive);
        mPaintCol.setColor(colorActive);
        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
          if(i < activePosition ){
              // Round caps reach half the stroke width past each end, so the visible dot is wider
              // than the line length.
              c.drawLine(start, indicatorPosY, start + mIndicatorStrokeHeight, indicatorPosY, mPaint);
              start += itemWidth;
          }else  if(i == activePosition) {
              c.drawLine(start, indicatorPosY, start + mIndicatorStrokeWidth, indicatorPosY, mPaintCol);
              // The active item advances by padding, its own length and half a stroke; at density
              // 2 that is 16 + 30 + 5 = 51 px, against 32 px for an inactive item.
              start += mIndicatorItemPadding + mIndicatorStrokeWidth + mIndicatorStrokeHeight / 2;
          } else if(i > activePosition ){
              c.drawLine(start, indicatorPosY, start + mIndicatorStrokeHeight, indicatorPosY, mPaint);
              start += itemWidth;
          }

        }
    }

    /**
     * 获取当前位置
     */
    private int getActivePosition(RecyclerView parent) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();

        // find active page (which page is highest in the ratio of item that's visible)
        int firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPos == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItemPos);
        int visibleLeft = firstVisibleView.getLeft();
        int visibleWidth = firstVisibleView.getWidth();
        // Gives the fraction of the first visible view scrolled past the left edge; a left of -300
        // on a width of 1000 gives 0.3.
        float visibleRatio = (float)(visibleLeft * -1)/(float) visibleWidth;
        float interpolation = mInterpolator.getInterpolation(visibleRatio);
        // The accelerate-decelerate curve maps 0.5 to 0.5, so the next page becomes active once
        // more than half of the first view is off screen.
        return (interpolation > 0.5f)
                ? firstVisibleItemPos + 1
                : firstVisibleItemPos;
    }

    /**
     * No offsets are added, so the indicators are painted on top of the items rather than in
     * reserved space.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

}
