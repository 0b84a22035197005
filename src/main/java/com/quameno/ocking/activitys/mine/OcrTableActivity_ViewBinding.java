/*
 * Binds OcrTableActivity's SmartTable field to the view with id table, and sets it back to null on
 * unbind. The lookup fails with the field name in its message if that view is missing or has
 * another type.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.quameno.ocking.R;

public class OcrTableActivity_ViewBinding implements Unbinder {
  private OcrTableActivity target;

  @UiThread
  public OcrTableActivity_ViewBinding(OcrTableActivity target) {
    // Without a source view, the lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OcrTableActivity_ViewBinding(OcrTableActivity target, View source) {
    this.target = target;

    target.tableView = Utils.findRequiredViewAsType(source, R.id.table, "field 'tableView'", SmartTable.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrTableActivity target = this.target;
    // Unbinding a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableView = null;
  }
}
