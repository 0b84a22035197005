/*
 * Binds MostImageActivity's three view fields to the views with matching ids, and sets them back
 * to null on unbind. Each lookup through findRequiredViewAsType fails with the field name in its
 * message if the id is missing or the view has another type.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class MostImageActivity_ViewBinding implements Unbinder {
  private MostImageActivity target;

  @UiThread
  public MostImageActivity_ViewBinding(MostImageActivity target) {
    // Without a source view, the lookups search the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MostImageActivity_ViewBinding(MostImageActivity target, View source) {
    this.target = target;

    target.imgRecycler = Utils.findRequiredViewAsType(source, R.id.img_recycler, "field 'imgRecycler'", RecyclerView.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    target.btnTrue = Utils.findRequiredViewAsType(source, R.id.btn_true, "field 'btnTrue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MostImageActivity target = this.target;
    // Unbinding a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRecycler = null;
    target.tvSelectNum = null;
    target.btnTrue = null;
  }
}
