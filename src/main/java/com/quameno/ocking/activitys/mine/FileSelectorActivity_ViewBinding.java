/*
 * Wires the views of FileSelectorActivity for ButterKnife. The constructor looks up each view in
 * the layout by id and stores it in the matching field of the activity. unbind sets those fields
 * back to null. Both run on the UI thread, and unbind is allowed only once for each binding.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

/**
 * The binding holds the activity until unbind clears it. The null check in unbind relies on that
 * cleared reference to notice a second call.
 */
public class FileSelectorActivity_ViewBinding implements Unbinder {
  private FileSelectorActivity target;

  @UiThread
  public FileSelectorActivity_ViewBinding(FileSelectorActivity target) {
    // With no source view given, the lookup uses the window's decor view. The activity's content
    // view must already be set by then, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileSelectorActivity_ViewBinding(FileSelectorActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from the layout or the view has the
    // wrong class. The quoted field name only labels that error.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.m_recycler, "field 'mRecycler'", RecyclerView.class);
    target.wechatBtn = Utils.findRequiredViewAsType(source, R.id.btn_wechat, "field 'wechatBtn'", LinearLayout.class);
    target.qqBtn = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'qqBtn'", LinearLayout.class);
    target.dingBtn = Utils.findRequiredViewAsType(source, R.id.btn_ding, "field 'dingBtn'", LinearLayout.class);
    target.allBtn = Utils.findRequiredViewAsType(source, R.id.btn_all, "field 'allBtn'", LinearLayout.class);
    target.yesBtn = Utils.findRequiredViewAsType(source, R.id.btn_true, "field 'yesBtn'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.fromSpinner = Utils.findRequiredViewAsType(source, R.id.from_spinner, "field 'fromSpinner'", Spinner.class);
    target.toSpinner = Utils.findRequiredViewAsType(source, R.id.to_spinner, "field 'toSpinner'", Spinner.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_m_all, "field 'tv_all'", TextView.class);
    target.tv_wx = Utils.findRequiredViewAsType(source, R.id.tv_m_wx, "field 'tv_wx'", TextView.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_m_qq, "field 'tv_qq'", TextView.class);
    target.tv_ding = Utils.findRequiredViewAsType(source, R.id.tv_m_ding, "field 'tv_ding'", TextView.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    target.spinnerLayout = Utils.findRequiredViewAsType(source, R.id.layout_spinner, "field 'spinnerLayout'", LinearLayout.class);
    // findRequiredView does no class check, so rlEmpty gets a plain View rather than a typed
    // widget.
    target.rlEmpty = Utils.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'");
  }

  /**
   * The target is cleared before the fields are nulled. A repeated call therefore throws
   * IllegalStateException instead of silently doing nothing. Nulling the fields drops the
   * activity's references to its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    FileSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.wechatBtn = null;
    target.qqBtn = null;
    target.dingBtn = null;
    target.allBtn = null;
    target.yesBtn = null;
    target.bottomLayout = null;
    target.fromSpinner = null;
    target.toSpinner = null;
    target.tvTitle = null;
    target.tv_all = null;
    target.tv_wx = null;
    target.tv_qq = null;
    target.tv_ding = null;
    target.tvSelectNum = null;
    target.spinnerLayout = null;
    target.rlEmpty = null;
  }
}
