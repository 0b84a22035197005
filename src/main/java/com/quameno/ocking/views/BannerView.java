/*
 * Builds a horizontal, page-snapping carousel of Views that advances on its own every TIME
 * milliseconds. One runnable is posted on the shared handler from HandlerUtil and calls nextPage.
 * nextPage moves one page forward or wraps to the first, then posts itself again. setList,
 * onStartPlay and a touch release start the chain, while a touch down and onStopPlay cancel it.
 * fling replaces the default fling with its own choice of the next page.
 */
package com.quameno.ocking.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.adapter.BannerAdapter;
import com.quameno.ocking.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RecyclerView {

    private LinearLayoutManager layoutManager;

    /**
     * setList refills this same instance in place instead of reassigning the field.
     */
    private List<View> list = new ArrayList<>();
    private BannerAdapter adapter;

    /**
     * When this is false, nextPage returns without reposting, so the chain stops.
     */
    private boolean autoPlay = true;    //是否自动播放，默认自动
    /**
     * Delay in milliseconds before each advance, and before resuming after a touch is released.
     */
    private final int TIME = 5000;      //轮播时间，默认5000毫秒
    private int screenWidth = 0;
    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Width of the whole display rather than of this view; fling uses it.
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Snaps scrolling so that one item settles per page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
        addItemDecoration(new BannerIndicatorDecoration());

        adapter = new BannerAdapter(list);
        setAdapter(adapter);
        setItemViewCacheSize(1);
    }

    public void setList(List<View> list) {
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();

        // Removing first keeps a refresh to the one advance chain.
        HandlerUtil.getHandler().removeCallbacks(runnable);
        // The first auto-advance comes TIME ms after the list is set.
        HandlerUtil.getHandler().postDelayed(runnable, TIME);
    }

    /**
     * A single shared instance, so removeCallbacks(runnable) cancels whatever advance is pending.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            nextPage();
        }
    };

    /**
     * 实现轮播效果
     */
    private void nextPage() {
        //判断是否允许进行轮播
        if (!autoPlay) {
            return;
        }
        //获取当前位置
        int currentPage = getCurrentItem();

        //检查adapter有效性
        if (adapter != null && adapter.getItemCount() > 0) {
            // -1 is RecyclerView.NO_POSITION when nothing is laid out; returning here skips the
            // repost, so the chain stops until something posts the runnable again.
            if (currentPage == -1) {
                return;
            }

            //调整当前位置
            if (currentPage == adapter.getItemCount() - 1) {
                // The last page wraps back to the first.
                setCurrentItem(0);
            } else {
                currentPage = currentPage + 1;
                setCurrentItem(currentPage);
            }
        }

        HandlerUtil.getHandler().postDelayed(runnable, TIME);
    }


    public void setCurrentItem(int item, boolean smoothScroll) {
        stopScroll();
        // Position 0 always scrolls smoothly, whatever smoothScroll says.
        if (item == 0) {
            layoutManager.smoothScrollToPosition(this, new RecyclerView.State(), item);
        } else {
            if (smoothScroll) {
                layoutManager.smoothScrollToPosition(this, new RecyclerView.State(), item);
            } else {
                layoutManager.scrollToPosition(item);
            }
        }
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public int getCurrentItem() {
        // While a scroll is in progress, this can be an item that is partly off screen.
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        //获取落点位置的view
        View lastChild = layoutManager.findViewByPosition(layoutManager.findLastVisibleItemPosition());
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        //获取停靠位置的view
        View firstChild = layoutManager.findViewByPosition(firstVisibleItem);

        if (lastChild == null || firstChild == null) {
            return false;
        }

        int margin1 = (screenWidth - lastChild.getWidth()) / 2;
        int margin2 = (screenWidth - firstChild.getWidth()) / 2;
        //获取前一个item的宽度
        int right2 = firstChild.getWidth();
        //获取当前item距离左边的位置
        int left1 = lastChild.getLeft();
        //获取前一个item距离右边的位置
        int right1 = firstChild.getRight();
        //获取速度阈值
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        // screenWidth comes from the same display metrics at init, so this normally works out to
        // 1500 px/s.
        int maxVelocity = (int) Math.ceil((double) screenWidth * 15d * 100d / widthPixels);

        //使用流速判定
        if (Math.abs(velocityX) < maxVelocity) {
            //流速较慢时，判断距离，距离过半时，进行视角切换
            if (right1 < screenWidth / 2) {
                firstVisibleItem++;
            }
        } else {
            //流速较快，根据流向判定
            if (velocityX > 0) {
                firstVisibleItem++;
            }
        }

        setCurrentItem(firstVisibleItem);
        // super.fling is not called, so the default fling behaviour never runs.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps ancestors from taking over horizontal drags made inside the banner.
                getParent().requestDisallowInterceptTouchEvent(true);
                //触摸滑动时移除当前runnable任务，避免抖动现象
                HandlerUtil.getHandler().removeCallbacks(runnable);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //抬起，重新发送延时任务
                HandlerUtil.getHandler().postDelayed(runnable, TIME);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:

                break;
        }

        return super.dispatchTouchEvent(e);
    }

    public void onStartPlay() {
        // Removing first leaves at most one advance pending from this call.
        HandlerUtil.getHandler().removeCallbacks(runnable);
        HandlerUtil.getHandler().postDelayed(runnable, TIME);
    }

    public void onStopPlay() {
        HandlerUtil.getHandler().removeCallbacks(runnable);
    }
}
