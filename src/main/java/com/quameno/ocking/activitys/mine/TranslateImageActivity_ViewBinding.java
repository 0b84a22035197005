/*
 * Connects TranslateImageActivity's fourteen view fields to views in its layout by resource id.
 * The constructor looks up each id in the given root, by default the window's decor view, and
 * fails at once if a view is missing or has a different type. unbind clears the same fields and
 * the target, so a second call throws.
 */
package com.quameno.ocking.activitys.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quameno.ocking.R;

public class TranslateImageActivity_ViewBinding implements Unbinder {
    private TranslateImageActivity target;

    @UiThread
    public TranslateImageActivity_ViewBinding(TranslateImageActivity target) {
        // Uses the whole decor view as the search root, so a view anywhere in the content can be
        // found by its id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TranslateImageActivity_ViewBinding(TranslateImageActivity target, View source) {
        this.target = target;

        // Each quoted field name is used only to describe the failure when the id is absent or the
        // view is of another type.
        target.transImg = Utils.findRequiredViewAsType(source, R.id.trans_img, "field 'transImg'", ImageView.class);
        target.oldImg = Utils.findRequiredViewAsType(source, R.id.old_img, "field 'oldImg'", ImageView.class);
        target.btnGoBottom = Utils.findRequiredViewAsType(source, R.id.layout_go_bottom, "field 'btnGoBottom'", LinearLayout.class);
        target.layoutTransImg = Utils.findRequiredViewAsType(source, R.id.layout_trans_img, "field 'layoutTransImg'", RelativeLayout.class);
        target.layoutYw = Utils.findRequiredViewAsType(source, R.id.layout_yw, "field 'layoutYw'", RelativeLayout.class);
        target.tvGoBottom = Utils.findRequiredViewAsType(source, R.id.tv_go_bottom, "field 'tvGoBottom'", TextView.class);
        target.imgGoBottom = Utils.findRequiredViewAsType(source, R.id.img_go_bottom, "field 'imgGoBottom'", ImageView.class);
        target.editTextFy = Utils.findRequiredViewAsType(source, R.id.fy_edit_text, "field 'editTextFy'", EditText.class);
        target.editTextYw = Utils.findRequiredViewAsType(source, R.id.yw_edit_text, "field 'editTextYw'", EditText.class);
        target.fromSpinner = Utils.findRequiredViewAsType(source, R.id.from_spinner, "field 'fromSpinner'", Spinner.class);
        target.toSpinner = Utils.findRequiredViewAsType(source, R.id.to_spinner, "field 'toSpinner'", Spinner.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
        target.btnCopyFy = Utils.findRequiredViewAsType(source, R.id.btn_copy_fy, "field 'btnCopyFy'", ImageView.class);
        target.btnCopyYw = Utils.findRequiredViewAsType(source, R.id.btn_copy_yw, "field 'btnCopyYw'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TranslateImageActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views once bindings are
        // released.
        target.transImg = null;
        target.oldImg = null;
        target.btnGoBottom = null;
        target.layoutTransImg = null;
        target.layoutYw = null;
        target.tvGoBottom = null;
        target.imgGoBottom = null;
        target.editTextFy = null;
        target.editTextYw = null;
        target.fromSpinner = null;
        target.toSpinner = null;
        target.btnConfirm = null;
        target.btnCopyFy = null;
        target.btnCopyYw = null;
    }
}
