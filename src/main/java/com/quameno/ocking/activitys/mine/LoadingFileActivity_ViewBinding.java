/*
 * Finds the four views by id under a root view and stores each into the activity's matching field,
 * failing if one is missing or of another type. unbind then clears those fields and marks the
 * binding as spent.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class LoadingFileActivity_ViewBinding implements Unbinder {
  private LoadingFileActivity target;

  @UiThread
  public LoadingFileActivity_ViewBinding(LoadingFileActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingFileActivity_ViewBinding(LoadingFileActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'tvLoadingText'", TextView.class);
    target.layoutMsgAd = Utils.findRequiredViewAsType(source, R.id.layout_msg_ad, "field 'layoutMsgAd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingFileActivity target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.tvFileName = null;
    target.tvLoadingText = null;
    target.layoutMsgAd = null;
  }
}
