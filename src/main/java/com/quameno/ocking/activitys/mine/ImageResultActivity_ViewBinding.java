/*
 * Binds resultImg in ImageResultActivity for ButterKnife and clears it once in unbind. The lookup
 * throws if the id is missing or is not an ImageView.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class ImageResultActivity_ViewBinding implements Unbinder {
  private ImageResultActivity target;

  @UiThread
  public ImageResultActivity_ViewBinding(ImageResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageResultActivity_ViewBinding(ImageResultActivity target, View source) {
    this.target = target;

    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img, "field 'resultImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes a second unbind throw instead of running again.
    ImageResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultImg = null;
  }
}
