/*
 * Shows a bottom-anchored, full-width sheet listing share targets in a vertical RecyclerView
 * backed by a ShareFileAdapter from the caller. setContext and setAdapter must be called before
 * the view is created, because viewCreated reads both fields once. The only control is a close
 * button that dismisses the sheet.
 */
package com.quameno.ocking.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.R;
import com.quameno.ocking.adapter.ShareFileAdapter;

public class ShareFileDialog extends CommonDialog {
    private Context context;
    private LinearLayout closeBtn;
    private ShareFileAdapter adapter;
    private RecyclerView mRecycler;

    public static ShareFileDialog newInstance() {
        ShareFileDialog fragment = new ShareFileDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_file;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void viewCreated(View view, @Nullable Bundle savedInstanceState) {
        closeBtn = view.findViewById(R.id.btn_close);
        mRecycler = view.findViewById(R.id.share_recycler);
        closeBtn.setOnClickListener(v -> dismiss());
        // The layout manager is built from the context passed to setContext. If that was never
        // called, the context here is null.
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is attached only here. Calling setAdapter after the view exists updates the
        // field but not the RecyclerView.
        mRecycler.setAdapter(adapter);
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * MATCH_PARENT makes the sheet span the screen width at the bottom.
     */
    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * This returns the stored field rather than an inherited context, so it is null until
     * setContext runs.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ShareFileAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ShareFileAdapter adapter) {
        this.adapter = adapter;
    }
}
