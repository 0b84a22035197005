/*
 * Shows a full-screen, half-transparent overlay at the top of the window that explains one
 * permission. The constructor's type picks which fixed title and description pair onCreate puts
 * into the two text views.
 */
package com.quameno.ocking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quameno.ocking.R;

public class PermissionSplashDialog extends Dialog {
    private Context mContext;
    private TextView tvPName;
    private TextView tvPContent;
    /**
     * Defaults to 1, but the constructor always overwrites it.
     */
    private int type = 1;

    public PermissionSplashDialog(@NonNull Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_permission_splash);
        Window dialogWindow = getWindow();
        // The #AARRGGBB value has alpha 0x80, so the overlay is black at about half opacity.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        dialogWindow.setGravity(Gravity.TOP);
        // setLayout runs after setContentView so the window is stretched to fill the screen.
        dialogWindow.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        tvPName = findViewById(R.id.tv_p_name);
        tvPContent = findViewById(R.id.tv_p_content);
        // Only type 1 picks the first pair of texts; any other value, such as 0 or 2, gets the
        // second pair.
        if (type == 1) {
            tvPName.setText("设备权限");
            tvPContent.setText("用于识别设备，进行设备安全保障等功能");
        } else {
            tvPName.setText("存储权限");
            tvPContent.setText("用于缓存图片，存储相关必要信息");
        }
    }
}
