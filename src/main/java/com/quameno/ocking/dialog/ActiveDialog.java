/*
 * Shows a promotion dialog with a countdown and a choice between two payment options; tapping
 * submit either starts an order or sends the user to log in. The constructor inflates the layout,
 * wires every clickable view to onClick, and fixes a deadline that is kept in shared preferences
 * so the countdown survives reopening. A runnable that reposts itself refreshes the time text each
 * second until the dialog is dismissed, when the dismiss listener removes it. payType holds the
 * current choice, 1 or 2; switchPayType keeps the row and check backgrounds in step with it, and
 * onClick passes it to the order request.
 */
package com.quameno.ocking.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quameno.ocking.R;
import com.quameno.ocking.base.BaseActivity;
import com.quameno.ocking.utils.Common;
import com.quameno.ocking.utils.PayUtils;
import com.quameno.ocking.utils.SharedPreferencesUtil;

public class ActiveDialog extends Dialog implements View.OnClickListener {
    private BaseActivity context;
    private RelativeLayout rlBuyWechat;
    private ImageView ivWechatCheck;
    private RelativeLayout rlBuyAlipay;
    private ImageView ivAlipayCheck;
    /**
     * Starts at 1, the rl_buy_wechat choice; switchPayType repaints only when the value changes,
     * so the starting look comes from the layout.
     */
    private int payType = 1;
    private TextView tvTime;
    /**
     * Despite its name, this is the moment the countdown ends, in epoch milliseconds: the display
     * shows this value minus now.
     */
    private long startTime;

    public ActiveDialog(BaseActivity context) {
        super(context, R.style.fullDialog);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_active, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        tvTime = view.findViewById(R.id.tv_time);
        rlBuyWechat = view.findViewById(R.id.rl_buy_wechat);
        ivWechatCheck = view.findViewById(R.id.iv_wechat_check);
        rlBuyAlipay = view.findViewById(R.id.rl_buy_alipay);
        ivAlipayCheck = view.findViewById(R.id.iv_alipay_check);
        LinearLayout llSubmit = view.findViewById(R.id.ll_submit);
        TextView tvUnderline = view.findViewById(R.id.tv_underline);
        setContentView(view);

        rlBuyWechat.setOnClickListener(this);
        rlBuyAlipay.setOnClickListener(this);
        llSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // setFlags replaces the paint flags with strike-through, so this text shows crossed out.
        tvUnderline.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        Window window = getWindow();
        // The transparent window background lets the layout's own shape show; width is fixed at
        // 282 dp while height follows the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(Common.dp2px(282.0F), ViewGroup.LayoutParams.WRAP_CONTENT);

        // Clearing the translucent flags and asking for a fullscreen, stable layout with system
        // bar backgrounds lets the window draw behind the status bar while the window paints the
        // bars itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Stops the once-a-second refresh when the dialog goes away; otherwise the runnable would
        // keep reposting itself on tvTime.
        setOnDismissListener(dialog -> tvTime.removeCallbacks(runnable));
        String startTimeStr = SharedPreferencesUtil.getInstance(getContext())
                .getSharePreferences("activeStartTime", "");
        // First opening: deadline = now + 3 days = now + 259,200,000 ms, which fits in int
        // arithmetic before it is widened to long. Later openings reuse the stored value, so every
        // opening counts down to the same moment.
        if (!TextUtils.isEmpty(startTimeStr)) {
            startTime = Long.parseLong(startTimeStr);
        } else {
            startTime = System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000;
            SharedPreferencesUtil.getInstance(getContext())
                    .setSharedPreferences("activeStartTime", startTime + "");
        }

        // The runnable field is already set here, because instance initializers run before the
        // constructor body.
        tvTime.post(runnable);
    }

    /**
     * Shows the remaining time (deadline minus now) and schedules itself again 1000 ms later, a
     * loop that only the dismiss listener ends.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(Common.getTimeByLong(startTime - System.currentTimeMillis()));
            tvTime.postDelayed(runnable, 1000);
        }
    };

    /**
     * Sets the selection to i (1 or 2) and repaints both rows and both check marks; tapping the
     * row that is already chosen does nothing.
     */
    private void switchPayType(int i) {
        if (payType != i) {
            payType = i;
            if (payType == 1) {
                rlBuyWechat.setBackgroundResource(R.drawable.bg_wechat_checked);
                rlBuyAlipay.setBackgroundResource(R.drawable.bg_buy_default);
                ivWechatCheck.setBackgroundResource(R.drawable.bg_check_checked);
                ivAlipayCheck.setBackgroundResource(R.drawable.bg_check_unchecked);
            } else {
                rlBuyWechat.setBackgroundResource(R.drawable.bg_buy_default);
                rlBuyAlipay.setBackgroundResource(R.drawable.bg_alipay_checked);
                ivWechatCheck.setBackgroundResource(R.drawable.bg_check_unchecked);
                ivAlipayCheck.setBackgroundResource(R.drawable.bg_check_checked);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rl_buy_wechat:
                switchPayType(1);
                break;
            case R.id.rl_buy_alipay:
                switchPayType(2);
                break;
            // The dialog closes either way: a logged-in user gets an order request with the
            // current payType and "1", and anyone else is sent to the login check.
            case R.id.ll_submit:
                if (Common.isLogin()) {
                    PayUtils.getInstance().requestCreateOrder(context, payType, "1", null);
                } else {
                    Common.startActivityCheckLogin(null);
                }
                dismiss();
                break;
        }
    }

}
