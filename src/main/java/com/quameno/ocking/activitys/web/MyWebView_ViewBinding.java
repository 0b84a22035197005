/*
 * Binds MyWebView's header title and frame container by id and routes clicks on iv_back to
 * onViewClicked; unbind undoes both. The one-argument constructor searches the window's decor
 * view, so the layout must already be set.
 */
package com.quameno.ocking.activitys.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class MyWebView_ViewBinding implements Unbinder {
  private MyWebView target;

  /**
   * Kept so unbind can remove the click listener attached to it.
   */
  private View ivBackView;

  @UiThread
  public MyWebView_ViewBinding(MyWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWebView_ViewBinding(final MyWebView target, View source) {
    this.target = target;

    View view;
    target.centreTitle = Utils.findRequiredViewAsType(source, R.id.centre_title, "field 'centreTitle'", TextView.class);
    target.framelayout = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'framelayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap does
    // not run the back logic twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWebView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.centreTitle = null;
    target.framelayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
