/*
 * Default hook values for BaseDialogFragment: no title, centered, sized to content, normal
 * dimming, no offsets, no animation and not cancelable, with empty viewCreated and dismissDialog
 * hooks. Its layout id is 0, so a subclass must override getLayoutId or onCreateView throws.
 */
package com.quameno.ocking.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class CommonDialog extends BaseDialogFragment {


    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean dimAmountIsZero() {
        return false;
    }


    @Override
    public void dismissDialog() {
    }

    @Override
    public void viewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    /**
     * 0 makes BaseDialogFragment.dismiss() close without animation and call dismissDialog.
     */
    @Override
    public int animIn() {
        return 0;
    }

    @Override
    public int animOut() {
        return 0;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

}
