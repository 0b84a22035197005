/*
 * Shows a list of prebuilt views as RecyclerView pages. Each holder is an empty full-width
 * FrameLayout, and binding moves the page view for that position into it, detaching the view from
 * any earlier parent first.
 */
package com.quameno.ocking.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows ready-made page views in a BannerView, one full-width page per view. Each page view is
 * moved into the holder's frame when bound, because a view can only have one parent.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    private final List<View> list;

    public BannerAdapter(List<View> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // RecyclerView.LayoutParams because the frame's parent is the RecyclerView; its height
        // follows the page.
        frame.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BannerHolder(frame);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        View page = list.get(position);
        // Cleared first, since a recycled holder still holds the page it showed before.
        holder.frame.removeAllViews();
        // A page can still sit in another holder's frame, for example after scrolling back, and
        // addView throws IllegalStateException for a view that already has a parent.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        holder.frame.addView(page, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        final FrameLayout frame;

        BannerHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }
}
