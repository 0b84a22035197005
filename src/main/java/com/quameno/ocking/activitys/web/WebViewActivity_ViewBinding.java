/*
 * Binds WebViewActivity's tool bar and WebView fields to the views with IDs tool_bar and web_view,
 * searching the activity's decor view unless another root view is given. Each lookup fails,
 * quoting the field name, if the view is missing or of another type. unbind nulls both fields and
 * clears target first, so a second call throws IllegalStateException.
 */
package com.quameno.ocking.activitys.web;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;
import com.quameno.ocking.views.NormalWhiteTopBar;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", NormalWhiteTopBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.mWebView = null;
  }
}
