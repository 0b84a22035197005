/*
 * Fills grid cells for scanned documents. Each MyDocResultBean's first image path gives the
 * thumbnail, and its name and creation time give the text.
 */
package com.quameno.ocking.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameno.ocking.R;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.quameno.ocking.views.recyclerview.base.BaseViewHolder;

import java.io.File;
import java.util.List;

public class OcrTextAdapter extends BaseQuickAdapter<MyDocResultBean> {


    public OcrTextAdapter(List<MyDocResultBean> data) {
        super(R.layout.item_grid_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDocResultBean item) {
        ImageView imgFile=helper.itemView.findViewById(R.id.img_file);
        TextView tvTitle = helper.getView(R.id.tv_title);
        // Only the first path is read, so each bean needs at least one image path.
        File pic = new File(item.getImagePathList().get(0));
        if (!pic.exists()) {
            imgFile.setImageDrawable(null);
            tvTitle.setText("未找到文件");
        } else {
            // The file is decoded at full size. A null result, as for an undecodable file, leaves
            // the image view unchanged but still shows the document name.
            Bitmap bitmap = BitmapFactory.decodeFile(pic.getAbsolutePath());
            if (bitmap!= null){
                imgFile.setImageBitmap(bitmap);
            }
            tvTitle.setText(item.getDocName());
        }
        TextView tvCreateTime = helper.getView(R.id.tv_create_time);
        tvCreateTime.setText(item.getCreateTime());
    }
}
