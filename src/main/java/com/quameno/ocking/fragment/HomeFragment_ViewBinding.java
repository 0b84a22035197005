/*
 * Attaches and detaches HomeFragment's nine view fields: the constructor looks each id up under
 * source, checks its type and stores it on the fragment, and unbind sets every field back to null.
 * unbind may be called only once per binding.
 */
package com.quameno.ocking.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;
import com.quameno.ocking.views.BannerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; its nullness is how a second unbind is detected.
   */
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent from source or the view has another type, so a layout missing any of these ids fails
    // at bind time.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerView.class);
      target.rvPdf = Utils.findRequiredViewAsType(source, R.id.rv_pdf, "field 'rvPdf'", RecyclerView.class);
      target.rvOther = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rvOther'", RecyclerView.class);
      target.llWord = Utils.findRequiredViewAsType(source, R.id.ll_word, "field 'llWord'", LinearLayout.class);
      target.llPdf = Utils.findRequiredViewAsType(source, R.id.ll_pdf, "field 'llPdf'", LinearLayout.class);
      target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
      target.tvExcel = Utils.findRequiredViewAsType(source, R.id.tv_excel, "field 'tvExcel'", TextView.class);
      target.tvTran = Utils.findRequiredViewAsType(source, R.id.tv_tran, "field 'tvTran'", TextView.class);
      target.layoutMsgAd = Utils.findRequiredViewAsType(source, R.id.layout_msg_ad, "field 'layoutMsgAd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds target already null and throws instead of silently nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first lets the fragment be collected even though this binder object
    // may live on.
    this.target = null;

    // After this the fragment's null checks on banner skip the play and stop calls.
    target.banner = null;
      target.rvPdf = null;
      target.rvOther = null;
      target.llWord = null;
      target.llPdf = null;
      target.tvCard = null;
      target.tvExcel = null;
      target.tvTran = null;
      target.layoutMsgAd = null;
  }
}
