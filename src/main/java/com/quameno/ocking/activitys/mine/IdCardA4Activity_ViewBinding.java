/*
 * Binds the six views of IdCardA4Activity for ButterKnife and nulls them in unbind. Each lookup is
 * required, so a missing id or wrong view class throws while the binding is being built.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class IdCardA4Activity_ViewBinding implements Unbinder {
  private IdCardA4Activity target;

  @UiThread
  public IdCardA4Activity_ViewBinding(IdCardA4Activity target) {
    // With no source view given, lookups use the window's decor view. This must run after the
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdCardA4Activity_ViewBinding(IdCardA4Activity target, View source) {
    this.target = target;

    target.imgFont = Utils.findRequiredViewAsType(source, R.id.img_font, "field 'imgFont'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.imgDoc = Utils.findRequiredViewAsType(source, R.id.img_doc, "field 'imgDoc'", ImageView.class);
    target.imgBank = Utils.findRequiredViewAsType(source, R.id.img_bank, "field 'imgBank'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.rl_a4, "field 'layout'", RelativeLayout.class);
    target.btnTrue = Utils.findRequiredViewAsType(source, R.id.btn_true, "field 'btnTrue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields are nulled, so a second unbind throws
    // IllegalStateException.
    IdCardA4Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFont = null;
    target.imgBack = null;
    target.imgDoc = null;
    target.imgBank = null;
    target.layout = null;
    target.btnTrue = null;
  }
}
