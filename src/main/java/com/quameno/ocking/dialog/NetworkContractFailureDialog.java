/*
 * Dialog that shows a network name and two randomly drawn percentages, with one button that closes
 * it and fires onConfirm and a close view that only closes it. setData must supply the name before
 * the view is created, because viewCreated reads it once.
 */
package com.quameno.ocking.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quameno.ocking.R;
import com.quameno.ocking.views.XTextView;

import java.util.Random;

public class NetworkContractFailureDialog extends CommonDialog {
    private Context mContext;
    private View mIvClose;
    private TextView tvContinueTry;
    private TextView tvWifiName;
    private XTextView xtCurrentRate;
    private XTextView xtNextRate;

    private String mWifiName;

    public NetworkContractFailureDialog() {
    }

    public static NetworkContractFailureDialog newInstance() {
        NetworkContractFailureDialog fragment = new NetworkContractFailureDialog();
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
        xtCurrentRate = view.findViewById(R.id.xt_current_rate);
        xtNextRate = view.findViewById(R.id.xt_next_rate);
        tvWifiName = view.findViewById(R.id.tv_wifi_name);
        tvContinueTry = view.findViewById(R.id.tv_continue_try);

        Random random = new Random();
        // nextInt(10) returns 0 to 9, so the first value falls between 30 and 39 and the second
        // between 60 and 69; draws of 4 and 7, for example, give 34 and 67. New values are drawn
        // each time the view is created.
        int currentRate = random.nextInt(10) + 30;
        int nextRate = random.nextInt(10) + 60;
        // Each number sits between marker tokens in the string passed to XTextView, and the tokens
        // are kept exactly as written.
        xtCurrentRate.setText("当前破解成功率sBigsBlue" + currentRate + "%eFonteBig");
        xtNextRate.setText("下次连接成功率sBigsYellow+" + nextRate + "%eFonteBig");
        tvWifiName.setText(mWifiName);

        tvContinueTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before calling onConfirm, the same order the other dialogs use.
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

    public void setData(Context mContext, String wifiName) {
        this.mContext = mContext;
        this.mWifiName = wifiName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_network_contract_failure_layout;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
