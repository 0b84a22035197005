/*
 * Shows a full-screen agreement dialog that back presses do not close. It has two links, to the
 * user protocol and to the privacy protocol, plus agree and disagree buttons. None of the four
 * handlers dismisses the dialog; each only forwards its click to the inherited listener, so the
 * listener must close it. Callers create it with newInstance; setData only stores a context.
 */
package com.quameno.ocking.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quameno.ocking.R;

public class UserProtocolDialog extends CommonDialog {
    private Context mContext;
    private TextView tvUserProtocol;
    private TextView tvPrivacyProtocol;
    private TextView tvAgreeInto;
    private TextView tvNotAgree;

    public static UserProtocolDialog newInstance() {
        UserProtocolDialog fragment = new UserProtocolDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_new_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void viewCreated(View view, @Nullable Bundle savedInstanceState) {
        tvUserProtocol = view.findViewById(R.id.tv_user_protocol);
        tvPrivacyProtocol = view.findViewById(R.id.tv_privacy_protocol);
        tvAgreeInto = view.findViewById(R.id.tv_agree_into);
        tvNotAgree = view.findViewById(R.id.tv_not_agree);

        // The user protocol link maps to onSendCode and the privacy link to onInputConfirm, so
        // listeners must handle these methods to open the two texts.
        tvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialogListener) {
                    mDialogListener.onSendCode();
                }
            }
        });

        tvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialogListener) {
                    mDialogListener.onInputConfirm();
                }
            }
        });
        // Agreeing leaves the dialog open. Closing it after onConfirm is the listener's job, and
        // with a null listener the dialog stays up.
        tvAgreeInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialogListener) {
                    mDialogListener.onConfirm();
                }
            }
        });
        // Disagreeing likewise does not dismiss; onCancel receives the click and must decide what
        // happens next.
        tvNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mDialogListener) {
                    mDialogListener.onCancel();
                }
            }
        });
    }

    public void setData(Context context) {
        mContext = context;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Returning false, together with listeners that never dismiss, means only the listener can
     * close the dialog.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }
}
