package com.quameno.ocking.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quameno.ocking.R;
import com.quameno.ocking.adapter.BaseFunctionAdapter;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Parent of the tab pages: inflates the layout, binds the views, then lets the page set up its
 * bar and content. It also reports when the page is both resumed and shown to the user.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Function grids show this many entries per row.
     */
    private static final int FUNCTION_COLUMNS = 4;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initActionBar();
        // Runs after binding, so the page can read its bound views here.
        initBizView();
        return view;
    }

    protected abstract int getLayoutResId();

    protected abstract void initActionBar();

    protected abstract void initBizView();

    /**
     * Puts a grid of function entries (one name and icon per entry, same index in both arrays)
     * into the list and returns its adapter, so the caller can set the click listener.
     */
    protected BaseFunctionAdapter initAdapter(RecyclerView recyclerView, String[] names, int[] images) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), FUNCTION_COLUMNS));
        BaseFunctionAdapter adapter = new BaseFunctionAdapter(getContext(), names, images) {
            @Override
            protected int getLayoutRes() {
                return R.layout.item_function;
            }
        };
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Shows the host screen's progress dialog with the given text.
     */
    protected void showProgressDialog(String content) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(content);
        }
    }

    protected void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onFragmentVisibleResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onFragmentVisibleResume();
        }
    }

    /**
     * Called each time the page is resumed while shown, or shown while resumed (a pager keeps
     * hidden pages resumed, so onResume alone does not mean the page is seen).
     */
    public void onFragmentVisibleResume() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
