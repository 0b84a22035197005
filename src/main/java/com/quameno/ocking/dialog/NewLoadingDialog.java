/*
 * Shows a full-screen, untitled and undimmed loading dialog whose image spins while it is visible,
 * and which the user cannot dismiss. Only the code that created it can close it.
 */
package com.quameno.ocking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.quameno.ocking.R;

public class NewLoadingDialog extends Dialog {
    Context mContext;
    private ImageView icLoading;

    public NewLoadingDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, as Android rejects window feature
        // requests once content has been added.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A dim of 0 together with the transparent background leaves the screen behind fully
        // visible.
        this.getWindow().setDimAmount(0.0F);
        this.setContentView(R.layout.dialog_loading);
        // Neither back nor an outside touch closes it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        icLoading = findViewById(R.id.authsdk_iv_loading);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation is started in onStart rather than onCreate, so it restarts each time the
        // dialog is shown again.
        icLoading.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_loading));
    }

}
