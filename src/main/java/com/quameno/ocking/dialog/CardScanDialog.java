/*
 * Top-aligned dialog that shows a title and an image and, when its start button is tapped, closes
 * and reports onConfirm. setTitleAndImg can be called before or after the view exists: the values
 * are stored and either applied at once or picked up in viewCreated.
 */
package com.quameno.ocking.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quameno.ocking.R;
import com.rd.utils.DensityUtils;

public class CardScanDialog extends CommonDialog {
    private TextView tvTagTitle;
    private TextView tvZy;
    private TextView btnStart;
    private ImageView tagImg;
    private String title;
    private int imgId;
    private Context mContext;

    public CardScanDialog() {
    }

    public static CardScanDialog newInstance() {
        CardScanDialog fragment = new CardScanDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void viewCreated(View view, @Nullable Bundle savedInstanceState) {
        tvTagTitle = view.findViewById(R.id.tv_tag_title);
        tvZy = view.findViewById(R.id.tv_zy);
        btnStart = view.findViewById(R.id.btn_start);
        tagImg = view.findViewById(R.id.img_tag);

        //设置具体内容及图标
        tvTagTitle.setText(title);

        // The image is always sized to 120 by 156 dp when the view is created, whatever the title.
        setLayoutWH(tagImg, 120, 156);
        tagImg.setImageResource(imgId);

        //开始单击事件
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes before the callback, so the listener runs while the dialog is
                // already dismissing.
                dismiss();
                if (mDialogListener != null) {
                    mDialogListener.onConfirm();
                }
            }
        });

    }

    /**
     * 标签标题参数修改
     */
    public void setTitleAndImg(String title, int imgId) {
        // The values are stored first so that viewCreated can use them if the views are not
        // inflated yet; once they are, this call updates the views directly.
        this.title = title;
        this.imgId = imgId;

        if (tvTagTitle != null) {
            tvTagTitle.setText(title);
        }

        if (tagImg != null) {
            //图标单独排版
            if ("身份证制作".equals(title)) {
                setLayoutWH(tagImg, 120, 156);
            }

            tagImg.setImageResource(imgId);
        }
    }

    /**
     * Converts dp to pixels and casts to RelativeLayout parameters, so the view must sit in a
     * RelativeLayout or the cast throws.
     */
    private void setLayoutWH(View view, int width, int height) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
        param.width = DensityUtils.dpToPx(width);
        param.height = DensityUtils.dpToPx(height);
        view.setLayoutParams(param);
    }


    public void setData(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_card_scan;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }
}
