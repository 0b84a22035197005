/*
 * Supplies the dialog_edit layout to BaseDialog; the class stays abstract, so concrete subclasses
 * complete it.
 */
package com.quameno.ocking.dialog;

import android.content.Context;

import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseDialog;

public abstract class FileEditDialog extends BaseDialog {
    public FileEditDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_edit;
    }
}
