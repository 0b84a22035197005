package com.quameno.ocking.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quameno.ocking.dialog.NewLoadingDialog;
import com.quameno.ocking.utils.ActivityManagerUtil;

import butterknife.ButterKnife;

/**
 * Parent of the app's screens: sets the layout, binds the views, then lets the screen set up its
 * bar and content. It also owns the screen's one progress dialog.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * When true, a tap outside the focused EditText closes the soft keyboard. Screens whose own
     * buttons work on the text being typed turn it off in initActionBar.
     */
    protected boolean isHide = true;

    /**
     * The screen's one progress dialog, whichever show method opened it.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate so this screen's own creation is already tracked.
        ActivityManagerUtil.getInstance().register(getApplication());
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutResId());
        // Not unbound on destroy: the views go away with the screen, and late callbacks that
        // still touch them stay safe.
        ButterKnife.bind(this);
        initActionBar();
        initContentView();
    }

    protected abstract int getLayoutResId();

    protected abstract void initActionBar();

    protected abstract void initContentView();

    /**
     * Shows an indeterminate progress dialog with the given text, replacing one already shown.
     */
    public void showProgressDialog(String content) {
        dismissDialog();
        if (isFinishing()) {
            return;
        }
        progressDialog = new MaterialDialog.Builder(this)
                .content(content)
                .canceledOnTouchOutside(false)
                .progress(true, 0)
                .build();
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        dismissDialog();
    }

    /**
     * Shows the spinner without text, replacing a progress dialog already shown.
     */
    public void showLoadingDialog() {
        dismissDialog();
        if (isFinishing()) {
            return;
        }
        progressDialog = new NewLoadingDialog(this);
        progressDialog.show();
    }

    public void dismissLoadingDialog() {
        dismissDialog();
    }

    /**
     * Closes the progress dialog if one is showing; safe to call at any time.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isHide && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText && !isTouchInside(focus, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInside(View view, MotionEvent ev) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
