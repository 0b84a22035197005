/*
 * Offers a centered choice between two options, each of which dismisses the dialog and then
 * reports to the inherited listener. A close control dismisses it without any callback. Callers
 * build it with newInstance and may supply a context through setContext, which the overridden
 * getContext returns.
 */
package com.quameno.ocking.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quameno.ocking.R;

public class SelectAdDialog extends CommonDialog {
    private Context context;
    private LinearLayout closeBtn;
    private TextView btnUseAd;
    private TextView btnVip;

    public static SelectAdDialog newInstance() {
        SelectAdDialog fragment = new SelectAdDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_ad;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void viewCreated(View view, @Nullable Bundle savedInstanceState) {
        closeBtn = view.findViewById(R.id.btn_close);
        btnUseAd = view.findViewById(R.id.btn_use_ad);
        btnVip = view.findViewById(R.id.btn_vip);
        // Closing reports nothing to the listener, so listeners cannot tell it apart from a back
        // press.
        closeBtn.setOnClickListener(v -> dismiss());
        btnUseAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is dismiss first, then notify. A null listener makes the button only
                // close the dialog.
                dismiss();
                if (null != mDialogListener) {
                    mDialogListener.onConfirm();
                }
            }
        });
        btnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mDialogListener) {
                    // The second option is reported through onSendCode, so a listener must handle
                    // that method to react to it.
                    mDialogListener.onSendCode();
                }
            }
        });
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * This overrides the inherited getContext, so it returns only what setContext stored, and null
     * before that call.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
