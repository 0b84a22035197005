/*
 * Binds OcrTextActivity's view fields by resource id from a root view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class OcrTextActivity_ViewBinding implements Unbinder {
  private OcrTextActivity target;

  @UiThread
  public OcrTextActivity_ViewBinding(OcrTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OcrTextActivity_ViewBinding(OcrTextActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the message names
    // the field.
    target.mText = Utils.findRequiredViewAsType(source, R.id.my_text, "field 'mText'", EditText.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.m_view_pager, "field 'viewPager'", ViewPager.class);
    target.fullLayout = Utils.findRequiredViewAsType(source, R.id.layout_go_bottom, "field 'fullLayout'", LinearLayout.class);
    target.tvGoBottom = Utils.findRequiredViewAsType(source, R.id.tv_go_bottom, "field 'tvGoBottom'", TextView.class);
    target.imgGoBottom = Utils.findRequiredViewAsType(source, R.id.img_go_bottom, "field 'imgGoBottom'", ImageView.class);
    target.layoutImg = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'layoutImg'", RelativeLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrTextActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first lets the activity be collected even though this binder object
    // lives on.
    this.target = null;

    target.mText = null;
    target.viewPager = null;
    target.fullLayout = null;
    target.tvGoBottom = null;
    target.imgGoBottom = null;
    target.layoutImg = null;
    target.tvNum = null;
  }
}
