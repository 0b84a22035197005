/*
 * Lists saved documents, each showing the first of its image paths as a thumbnail along with its
 * name, creation time and a page count. A checkbox appears only in multi-select mode. The select
 * mode can be changed after construction, and remove deletes an entry from the list given to the
 * constructor; neither call refreshes the rows itself.
 */
package com.quameno.ocking.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quameno.ocking.R;
import com.quameno.ocking.model.MyDocResultBean;
import com.quameno.ocking.views.recyclerview.base.BaseQuickAdapter;
import com.quameno.ocking.views.recyclerview.base.BaseViewHolder;

import java.io.File;
import java.util.List;

public class MydocAdapter extends BaseQuickAdapter<MyDocResultBean> {

    // 1: 单选, 2: 多选
    private int selectType = 1;
    /**
     * Same list object the constructor received, kept so remove can change it.
     */
    private List<MyDocResultBean> data;

    public MydocAdapter(List<MyDocResultBean> data, int selectType) {
        super(R.layout.item_file, data);
        this.selectType = selectType;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, MyDocResultBean item) {
        CheckBox checkBox = holder.convertView.findViewById(R.id.iv_check);
        ImageView img = holder.convertView.findViewById(R.id.iv_img);
        TextView tv_name = holder.convertView.findViewById(R.id.tv_name);
        TextView tv_time = holder.convertView.findViewById(R.id.tv_time);
        TextView tv_num = holder.convertView.findViewById(R.id.tv_num);
        // A null or empty path list goes to the else branch: no image, empty time, no count, and
        // the not-found text in the name field.
        if (item.getImagePathList() != null && item.getImagePathList().size() > 0) {
            File file=new File(item.getImagePathList().get(0));
            // If the first image file is gone, the name field shows the not-found text instead of
            // the document name and no decode is attempted; the time and count still show.
            if(!file.exists()){
                img.setImageDrawable(null);
                tv_name.setText("未找到文件");
            }else{
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    img.setImageBitmap(bitmap);
                }
                tv_name.setText(item.getDocName());
            }

            tv_time.setText(item.getCreateTime());
            // The count appears only for more than one path, e.g. three paths show "3张".
            if (item.getImagePathList().size() > 1) {
                tv_num.setVisibility(View.VISIBLE);
                tv_num.setText(item.getImagePathList().size() + "张");
            } else {
                tv_num.setVisibility(View.GONE);
            }
        }else{
            img.setImageDrawable(null);
            tv_time.setText("");
            tv_num.setVisibility(View.GONE);
            tv_name.setText("未找到文件");
        }
        if (selectType == 2) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Set both ways so a recycled row does not keep a previous item's check.
        if (item.isCheck()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }
    /**
     * A bean not in the list leaves it unchanged; nothing here notifies the adapter, so callers
     * must refresh the rows afterwards.
     */
    public void remove(MyDocResultBean bean){
        if(data.size()>0){
            data.remove(bean);
        }

    }
}
