/*
 * Shows a dialog built on CommonDialog with a speed-up percentage picked at random, and two
 * controls that each close it and report the choice to the listener inherited from CommonDialog.
 * Callers get an instance from newInstance, which attaches an empty arguments Bundle. The layout
 * comes from getLayoutId. viewCreated binds the views, sets the text and wires the clicks, so the
 * percentage is picked again whenever the view is built.
 */
package com.quameno.ocking.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quameno.ocking.R;

import java.util.Random;

public class NetworkSpeedDialog extends CommonDialog {
    private String mTitle;
    private String mContent;

    private String mConfirmText;
    private String mCancelText;

    private Context mContext;

    private View mIvClose;
    private TextView mDialogConfirm;
    private TextView mAddSpeed;

    public static NetworkSpeedDialog newInstance() {
        NetworkSpeedDialog fragment = new NetworkSpeedDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_network_speed_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void viewCreated(View view, @Nullable Bundle savedInstanceState) {
        mIvClose = view.findViewById(R.id.rl_close_layout);
        mDialogConfirm = view.findViewById(R.id.tv_fast_speed);
        mAddSpeed = view.findViewById(R.id.add_speed);
        // nextInt(10) yields 0 to 9, so the shown value is always 30 to 39, for example 7 gives
        // "…37%".
        int add = new Random().nextInt(10) + 30;
        mAddSpeed.setText("当前网络可提速" + add + "%");
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the listener may be null,
                // in which case the click only closes the dialog.
                dismiss();
                if (null != mDialogListener) {
                    mDialogListener.onConfirm();
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close control mirrors confirm but reports onCancel instead of onConfirm.
                dismiss();
                if (null != mDialogListener) {
                    mDialogListener.onCancel();
                }
            }
        });
    }

    /**
     * Only stores the context in mContext; nothing in this class reads it.
     */
    public void setData(Context context) {
        mContext = context;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
