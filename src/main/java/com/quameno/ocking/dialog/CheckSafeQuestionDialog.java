/*
 * Centered dialog on CommonDialog's defaults that offers confirm or close: the tv_fast_open view
 * closes it and fires onConfirm if a listener is set, while the rl_close_layout view only closes
 * it. It is cancelable, so it can also be cancelled without any callback.
 */
package com.quameno.ocking.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quameno.ocking.R;

public class CheckSafeQuestionDialog extends CommonDialog {
    private String mTitle;
    private Context mContext;
    private String mContent;
    private String mConfirmText;
    private String mCancelText;
    private View mIvClose;
    private TextView mDialogConfirm;

    public CheckSafeQuestionDialog() {
    }

    public static CheckSafeQuestionDialog newInstance() {
        CheckSafeQuestionDialog fragment = new CheckSafeQuestionDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void viewCreated(View view, @Nullable Bundle savedInstanceState) {
        mIvClose = view.findViewById(R.id.rl_close_layout);
        mDialogConfirm = view.findViewById(R.id.tv_fast_open);

        //确定
        mDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before onConfirm is fired.
                dismiss();

                if (mDialogListener != null) {
                    mDialogListener.onConfirm();
                }
            }
        });

        //关闭
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_safe_question_layout;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
