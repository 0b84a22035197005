package com.quameno.ocking.cameras.ui.camera;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Base of the image-page adapters: pages over a list of image paths. Every page is rebuilt on
 * notifyDataSetChanged, so pages added to or removed from the list show at once.
 */
public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    protected final List<String> mPathList;

    public PagerAdapter(List<String> pathList) {
        mPathList = pathList;
    }

    @Override
    public int getCount() {
        return mPathList == null ? 0 : mPathList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
