/*
 * Butter Knife binding for DocResultActivity. It finds layout_msg_ad in the given view, or in the
 * window's decor view by default, and stores it in layoutMsgAd as a FrameLayout. unbind clears
 * that field and drops the target.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class DocResultActivity_ViewBinding implements Unbinder {
  private DocResultActivity target;

  @UiThread
  public DocResultActivity_ViewBinding(DocResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocResultActivity_ViewBinding(DocResultActivity target, View source) {
    this.target = target;

    target.layoutMsgAd = Utils.findRequiredViewAsType(source, R.id.layout_msg_ad, "field 'layoutMsgAd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocResultActivity target = this.target;
    // Because target is nulled below, a second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMsgAd = null;
  }
}
