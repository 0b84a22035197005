/*
 * Binds WebViewSecretActivity's web view, title text and back container to the views with IDs
 * web_view, tv_setting_title and iv_back, searching the activity's decor view by default. The view
 * with ID iv_back must be a LinearLayout in the layout, or the typed lookup fails, naming the
 * field 'backLayout'. unbind clears the three fields after clearing target, so a second unbind
 * throws IllegalStateException.
 */
package com.quameno.ocking.activitys.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class WebViewSecretActivity_ViewBinding implements Unbinder {
  private WebViewSecretActivity target;

  @UiThread
  public WebViewSecretActivity_ViewBinding(WebViewSecretActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewSecretActivity_ViewBinding(WebViewSecretActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_setting_title, "field 'mTitle'", TextView.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewSecretActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTitle = null;
    target.backLayout = null;
  }
}
