/*
 * Caches child views by id. getView fills the cache on first lookup, and each setter goes through
 * getView and returns the holder so calls can be chained.
 */
package com.quameno.ocking.views.recyclerview.base;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that caches the views it looks up and offers chained setters for common bindings.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** The item's root view, the same object as itemView. */
    public final View convertView;

    /**
     * The cache is keyed by view id and lives as long as the holder, which is reused for many
     * items.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not found stores null, so later calls search for it again.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. A view of the wrong type fails with a ClassCastException where
        // the caller assigns it, for example setText on an ImageView id.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        // When the id is absent, view is null and setText throws a NullPointerException.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }
}
