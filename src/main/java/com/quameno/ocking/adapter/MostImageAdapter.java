/*
 * Binds an OCR history item to a thumbnail row: checkbox state from the bean's flag, a 1-based
 * sequence number, and the image decoded from the stored path.
 */
package com.quameno.ocking.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quameno.ocking.R;
import com.quameno.ocking.model.OcrHistoryBean;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.quameno.ocking.views.recyclerview.base.BaseViewHolder;

import java.util.List;

public class MostImageAdapter extends BaseQuickAdapter<OcrHistoryBean> {

    public MostImageAdapter(List<OcrHistoryBean> data) {
        super(R.layout.item_most_image, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, OcrHistoryBean item) {
        ImageView img = holder.itemView.findViewById(R.id.img_item);
        CheckBox checkBox = holder.itemView.findViewById(R.id.m_checkbox);
        if (item.isCheck()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // The label is the row's current adapter position plus one, so the first row reads "1"; it
        // is worked out again on each bind, not stored in the bean.
        holder.setText(R.id.tv_img_num, (holder.getAdapterPosition() + 1) + "");
        // The file is decoded at full size, and the image is only set when decoding succeeds.
        Bitmap bitmap = BitmapFactory.decodeFile(item.getImgPath());
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        }
    }

}
