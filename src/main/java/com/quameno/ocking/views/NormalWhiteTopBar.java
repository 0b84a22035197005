package com.quameno.ocking.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * White top bar: an optional left icon and a centred title. The parts are created the first time
 * they are asked for.
 */
public class NormalWhiteTopBar extends RelativeLayout {

    private ImageView mLeftIcon;
    private TextView mCentreTitle;

    public NormalWhiteTopBar(Context context) {
        this(context, null);
    }

    public NormalWhiteTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalWhiteTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Sets the centred title and returns its TextView, so the caller can change it later.
     */
    public TextView setActionBarCentreTitle(String title) {
        if (mCentreTitle == null) {
            mCentreTitle = new TextView(getContext());
            mCentreTitle.setTextColor(Color.parseColor("#333333"));
            mCentreTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mCentreTitle.setSingleLine(true);
            mCentreTitle.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(mCentreTitle, params);
        }
        mCentreTitle.setText(title);
        return mCentreTitle;
    }

    /**
     * Shows the left icon (usually the back arrow) and returns it, so the caller can set its click.
     */
    public ImageView setActionBarLeftIcon(int resId) {
        if (mLeftIcon == null) {
            mLeftIcon = new ImageView(getContext());
            int padding = dp(12);
            mLeftIcon.setPadding(padding, padding, padding, padding);
            mLeftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams params = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
            params.addRule(ALIGN_PARENT_LEFT);
            params.addRule(CENTER_VERTICAL);
            addView(mLeftIcon, params);
        }
        mLeftIcon.setImageResource(resId);
        return mLeftIcon;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
