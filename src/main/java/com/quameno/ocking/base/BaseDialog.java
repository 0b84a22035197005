package com.quameno.ocking.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.quameno.ocking.R;

/**
 * Input dialog: the layout from getLayoutRes must hold an EditText R.id.et_input and the buttons
 * R.id.btn_confirm and R.id.btn_cancel. The buttons hand the dialog to the listener, which decides
 * whether to close it.
 */
public abstract class BaseDialog extends Dialog {

    private final EditText etInput;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set here rather than in onCreate so setInputTxt works before show().
        setContentView(getLayoutRes());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        etInput = findViewById(R.id.et_input);
        findViewById(R.id.btn_confirm).setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogListener listener = getListener();
                if (listener != null) {
                    listener.onSubmit(BaseDialog.this);
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new BaseClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                DialogListener listener = getListener();
                if (listener != null) {
                    listener.onCancel(BaseDialog.this);
                } else {
                    cancel();
                }
            }
        });
    }

    protected abstract int getLayoutRes();

    protected abstract DialogListener getListener();

    /**
     * The typed text without leading and trailing blanks.
     */
    public String getInputTxt() {
        return etInput.getText().toString().trim();
    }

    /**
     * Fills the input and puts the cursor at its end.
     */
    public void setInputTxt(String text) {
        etInput.setText(text);
        if (text != null) {
            etInput.setSelection(etInput.getText().length());
        }
    }

    public interface DialogListener {
        void onSubmit(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
