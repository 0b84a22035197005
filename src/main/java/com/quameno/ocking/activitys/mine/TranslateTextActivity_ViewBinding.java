/*
 * Connects TranslateTextActivity's annotated view fields to the views with matching ids, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * it must run after the layout has been set. Each lookup throws if the id is missing or the view
 * has a different type, so a layout mismatch fails at bind time rather than later.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class TranslateTextActivity_ViewBinding implements Unbinder {
  private TranslateTextActivity target;

  @UiThread
  public TranslateTextActivity_ViewBinding(TranslateTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TranslateTextActivity_ViewBinding(TranslateTextActivity target, View source) {
    this.target = target;

    target.editTextFy = Utils.findRequiredViewAsType(source, R.id.fy_edit_text, "field 'editTextFy'", EditText.class);
    target.editTextYw = Utils.findRequiredViewAsType(source, R.id.yw_edit_text, "field 'editTextYw'", EditText.class);
    target.fromSpinner = Utils.findRequiredViewAsType(source, R.id.from_spinner, "field 'fromSpinner'", Spinner.class);
    target.toSpinner = Utils.findRequiredViewAsType(source, R.id.to_spinner, "field 'toSpinner'", Spinner.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    target.btnCopyFy = Utils.findRequiredViewAsType(source, R.id.btn_copy_fy, "field 'btnCopyFy'", ImageView.class);
    target.btnCopyYw = Utils.findRequiredViewAsType(source, R.id.btn_copy_yw, "field 'btnCopyYw'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranslateTextActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, any later use of them by the activity throws
    // NullPointerException.
    target.editTextFy = null;
    target.editTextYw = null;
    target.fromSpinner = null;
    target.toSpinner = null;
    target.btnConfirm = null;
    target.btnCopyFy = null;
    target.btnCopyYw = null;
  }
}
