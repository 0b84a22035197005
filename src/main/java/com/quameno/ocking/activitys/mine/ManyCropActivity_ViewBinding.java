/*
 * Looks up ten views of ManyCropActivity in a root view and stores each in the matching activity
 * field. unbind later clears those fields and the stored target.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class ManyCropActivity_ViewBinding implements Unbinder {
  private ManyCropActivity target;

  @UiThread
  public ManyCropActivity_ViewBinding(ManyCropActivity target) {
    // Uses the window's decor view as the root, so every bound id must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManyCropActivity_ViewBinding(ManyCropActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.mlayout, "field 'layout'", RelativeLayout.class);
    target.fromSpinner = Utils.findRequiredViewAsType(source, R.id.from_spinner, "field 'fromSpinner'", Spinner.class);
    target.toSpinner = Utils.findRequiredViewAsType(source, R.id.to_spinner, "field 'toSpinner'", Spinner.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.layout_spinner, "field 'spinnerLayout'", LinearLayout.class);
    target.layoutZt = Utils.findRequiredViewAsType(source, R.id.layout_zt, "field 'layoutZt'", LinearLayout.class);
    target.layoutXz = Utils.findRequiredViewAsType(source, R.id.layout_xz, "field 'layoutXz'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManyCropActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the activity is no longer held through this
    // binding.
    this.target = null;

    target.viewPager = null;
    target.nextBtn = null;
    target.layout = null;
    target.fromSpinner = null;
    target.toSpinner = null;
    target.tvTitle = null;
    target.tvPageNum = null;
    target.spinnerLayout = null;
    target.layoutZt = null;
    target.layoutXz = null;
  }
}
