/*
 * Binds and releases the view fields that MineFragment declares with @BindView. The constructor
 * looks up each id in the inflated source view and assigns it, cast to the field's type, to the
 * target fragment. unbind later clears the same fields. The two must cover the same fields and run
 * in that order, each once.
 */
package com.quameno.ocking.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * released.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or its view has another
    // type. The quoted field name goes into that error so the failing field can be traced.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVipTip = Utils.findRequiredViewAsType(source, R.id.tv_vip_tip, "field 'tvVipTip'", TextView.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.ivDiamonds = Utils.findRequiredViewAsType(source, R.id.iv_diamonds, "field 'ivDiamonds'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'tvOpen'", TextView.class);
    target.tvRenew = Utils.findRequiredViewAsType(source, R.id.tv_renew, "field 'tvRenew'", TextView.class);
    target.ivLv1 = Utils.findRequiredViewAsType(source, R.id.iv_lv1, "field 'ivLv1'", ImageView.class);
    target.ivLv2 = Utils.findRequiredViewAsType(source, R.id.iv_lv2, "field 'ivLv2'", ImageView.class);
    target.ivLv3 = Utils.findRequiredViewAsType(source, R.id.iv_lv3, "field 'ivLv3'", ImageView.class);
    target.ivLv4 = Utils.findRequiredViewAsType(source, R.id.iv_lv4, "field 'ivLv4'", ImageView.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    target.llPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'llPrivacy'", LinearLayout.class);
    target.llFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.llMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared so the binder no longer keeps the fragment reachable.
    this.target = null;

    // Nulling each view lets the destroyed view tree be collected while the fragment lives on. The
    // fragment must not touch these fields after unbind.
    target.ivHead = null;
    target.tvLogin = null;
    target.tvName = null;
    target.tvVipTip = null;
    target.ivVipIcon = null;
    target.ivDiamonds = null;
    target.tvTip = null;
    target.tvOpen = null;
    target.tvRenew = null;
    target.ivLv1 = null;
    target.ivLv2 = null;
    target.ivLv3 = null;
    target.ivLv4 = null;
    target.llAgreement = null;
    target.llPrivacy = null;
    target.llFeedback = null;
    target.llUpdate = null;
    target.tvValue = null;
    target.llMsg = null;
  }
}
