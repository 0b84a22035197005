/*
 * Shows a confirm dialog in the dialog_alert layout. The caller takes an instance from
 * newInstance, sets title and content, then shows it; viewCreated copies those values into the
 * views and wires 取消 and 确定 to mDialogListener.
 */
package com.quameno.ocking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quameno.ocking.R;

/**
 * 确认对话框：标题（可选）、提示内容、取消与确定。
 * 确定 calls the listener's onConfirm and 取消 its onCancel; both close the dialog first.
 */
public class AlertDialog extends CommonDialog {

    private String mTitle;
    private String mContent;

    public AlertDialog() {
    }

    public static AlertDialog newInstance() {
        AlertDialog fragment = new AlertDialog();
        // The arguments Bundle stays empty; title and content live only in the fields set below.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the dialog is shown. Without a title only the content is shown.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Must be called before the dialog is shown.
     */
    public void setContent(String content) {
        mContent = content;
    }

    @Override
    public void viewCreated(View view, @Nullable Bundle savedInstanceState) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvSure = view.findViewById(R.id.tv_sure);

        // TextUtils.isEmpty treats null and "" alike here.
        if (TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        }
        tvContent.setText(mContent);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before calling back, so the listener can open another dialog or leave the
                // screen with this one already gone; with no listener set, the button only closes.
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onCancel();
                }
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as 取消: close first, then onConfirm.
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onConfirm();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
