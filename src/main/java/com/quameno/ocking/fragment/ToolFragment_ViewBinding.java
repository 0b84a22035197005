/*
 * Connects ToolFragment's five RecyclerView fields to views in an inflated layout, and clears them
 * again on unbind.
 */
package com.quameno.ocking.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class ToolFragment_ViewBinding implements Unbinder {
  private ToolFragment target;

  @UiThread
  public ToolFragment_ViewBinding(ToolFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view is not a RecyclerView; rvDoc takes rv_pdf
    // and rvPdf takes rv_qrcode.
    target.rvScan = Utils.findRequiredViewAsType(source, R.id.rv_scan, "field 'rvScan'", RecyclerView.class);
    target.rvDiscern = Utils.findRequiredViewAsType(source, R.id.rv_discern, "field 'rvDiscern'", RecyclerView.class);
    target.rvTran = Utils.findRequiredViewAsType(source, R.id.rv_tran, "field 'rvTran'", RecyclerView.class);
    target.rvDoc = Utils.findRequiredViewAsType(source, R.id.rv_pdf, "field 'rvDoc'", RecyclerView.class);
    target.rvPdf = Utils.findRequiredViewAsType(source, R.id.rv_qrcode, "field 'rvPdf'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls target before the fields, so a second unbind hits the check below and throws instead
    // of clearing twice.
    ToolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScan = null;
    target.rvDiscern = null;
    target.rvTran = null;
    target.rvDoc = null;
    target.rvPdf = null;
  }
}
