/*
 * Centered dialog that asks twice for a password for the network name given through setWifiName,
 * with a show/hide toggle for each field and a choice between two radio options. Confirm checks
 * that both entries are filled and equal and shows an error line if not; on success it closes and
 * sends the password and a mode string to onInputConfirm. Cancel only closes it.
 */
package com.quameno.ocking.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quameno.ocking.R;

public class InputPwDialog extends CommonDialog {
    private Context mContext;
    private TextView tvWifiName;
    /**
     * Read once in viewCreated, so setWifiName has to be called before the view is created for the
     * name to show.
     */
    private String wifiName;
    private TextView tvError;
    private EditText editPassword;
    private EditText editPasswordTwo;
    private CheckBox rbView;
    private CheckBox rbView2;
    private RadioButton rbFw;
    private RadioButton rbBj;
    private TextView tvCancel;
    private TextView tvConfirm;

    public InputPwDialog() {
    }

    public static InputPwDialog newInstance() {
        InputPwDialog fragment = new InputPwDialog();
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
        tvCancel = view.findViewById(R.id.btn_cancel);
        tvConfirm = view.findViewById(R.id.btn_confirm);
        tvWifiName = view.findViewById(R.id.tv_wifi_name);
        tvError = view.findViewById(R.id.tv_error);
        editPassword = view.findViewById(R.id.edit_password);
        editPasswordTwo = view.findViewById(R.id.edit_password_two);
        rbView = view.findViewById(R.id.rb_view_pw);
        rbView2 = view.findViewById(R.id.rb_view_pw_two);
        rbFw = view.findViewById(R.id.radio_fw);
        rbBj = view.findViewById(R.id.radio_bj);

        tvWifiName.setText(wifiName);

        // Checking a box shows that field's text by swapping in a transformation that only hides
        // line breaks; unchecking masks it again. Each checkbox drives its own field.
        rbView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {//编辑框明文
                editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {//密文
                editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        rbView2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {//编辑框明文
                editPasswordTwo.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {//密文
                editPasswordTwo.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        //确定
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = editPassword.getText().toString();
                String password2 = editPasswordTwo.getText().toString();

                // The empty check comes first, so a single blank field reports the missing
                // password even if the two entries also differ.
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
                    // The error line stays visible with its latest message until the dialog
                    // closes.
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("请输入密码");
                    return;
                } else if (!password.equals(password2)) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("两次密码不一致，请检查");
                    return;
                } else {
                    dismiss();

                    // radio_bj checked gives "1"; radio_fw checked, or neither, gives "0".
                    // Example: both fields "abc12345" with radio_bj selected sends
                    // onInputConfirm("abc12345", "1").
                    String rb = "0";
                    if (rbBj.isChecked()) {
                        rb = "1";
                    } else if (rbFw.isChecked()) {
                        rb = "0";
                    }

                    if (mDialogListener != null) {
                        mDialogListener.onInputConfirm(password, rb);
                    }
                }
            }
        });

        //关闭
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(Context mContext) {
        this.mContext = mContext;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_input_password;
    }

    @Override
    public boolean isCancelable() {
        // Cancelable, so the user can back out without any callback.
        return true;
    }
}
