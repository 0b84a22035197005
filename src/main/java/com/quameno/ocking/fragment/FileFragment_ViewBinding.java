/*
 * Connects FileFragment's bound view fields to the views in its inflated layout and releases them
 * again. The constructor looks up each id in the source view and assigns it to the matching field.
 * The lookup fails if the layout lacks that id or the view has the wrong type. unbind nulls every
 * field and the stored target, so a second unbind throws.
 */
package com.quameno.ocking.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class FileFragment_ViewBinding implements Unbinder {
  private FileFragment target;

  @UiThread
  public FileFragment_ViewBinding(FileFragment target, View source) {
    this.target = target;

    // Fields declared as View use the plain lookup, while fields that need TextView, RecyclerView,
    // RelativeLayout or ImageView use the typed lookup.
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.rlEmpty = Utils.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'");
    target.llMain = Utils.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'layoutBottom'", RelativeLayout.class);
    target.llDel = Utils.findRequiredView(source, R.id.ll_del, "field 'llDel'");
    target.llEdit = Utils.findRequiredView(source, R.id.ll_edit, "field 'llEdit'");
    target.ivReName = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivReName'", ImageView.class);
    target.tvReName = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvReName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileFragment target = this.target;
    // A null target means unbind has already run, so a repeated call is an error rather than a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEdit = null;
    target.rlEmpty = null;
    target.llMain = null;
    target.tvNum = null;
    target.rvMain = null;
    target.layoutBottom = null;
    target.llDel = null;
    target.llEdit = null;
    target.ivReName = null;
    target.tvReName = null;
  }
}
