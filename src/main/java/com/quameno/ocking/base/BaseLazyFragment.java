package com.quameno.ocking.base;

/**
 * A tab page whose data is loaded only when the user first sees it, not when the pager creates it
 * in the background. The views are still set up at creation through initBizView.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean dataLoaded = false;

    /**
     * Loads the page's data; runs once, the first time the page is shown.
     */
    protected abstract void initData();

    @Override
    public void onFragmentVisibleResume() {
        super.onFragmentVisibleResume();
        if (!dataLoaded) {
            dataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view starts empty, so its data is loaded again when next shown.
        dataLoaded = false;
    }
}
