/*
 * Renders share-dialog rows from format keys, with each key picking an export icon and an export
 * label.
 */
package com.quameno.ocking.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.quameno.ocking.R;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.quameno.ocking.views.recyclerview.base.BaseViewHolder;

import java.util.List;

/**
 * Each item is a lowercase format key such as "pdf" or "image", not a file path.
 */
public class ShareFileAdapter extends BaseQuickAdapter<String> {

    public ShareFileAdapter(List<String> data) {
        super(R.layout.item_dialog_share_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView fileIconImg = helper.convertView.findViewById(R.id.file_icon);
        TextView tvName = helper.convertView.findViewById(R.id.tv_name);
        // Keys are compared exactly and case-sensitively. A key other than pdf, word, excel, ppt,
        // txt or image matches no branch, so the row keeps whatever icon and text its layout or an
        // earlier bind left there.
        if (item.equals("pdf")) {
            fileIconImg.setImageResource(R.mipmap.icon_s_pdf);
            tvName.setText("导出为PDF文件");
        } else if (item.equals("word")) {
            fileIconImg.setImageResource(R.mipmap.icon_s_word);
            tvName.setText("导出为Word文件");
        } else if (item.equals("excel")) {
            fileIconImg.setImageResource(R.mipmap.icon_s_excel);
            tvName.setText("导出为Excel文件");
        } else if (item.equals("ppt")) {
            fileIconImg.setImageResource(R.mipmap.icon_s_ppt);
            tvName.setText("导出为PPT文件");
        } else if (item.equals("txt")) {
            fileIconImg.setImageResource(R.mipmap.icon_s_txt);
            tvName.setText("导出为TXT文件");
        } else if (item.equals("image")) {
            fileIconImg.setImageResource(R.mipmap.icon_s_image);
            tvName.setText("导出为图片文件");
        }
    }
}
