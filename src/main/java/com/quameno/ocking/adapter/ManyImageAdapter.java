/*
 * Shows image files one per page, each inflated from item_viewpager_img2 and filled with the
 * bitmap decoded at full size from its path. Pages are taken out of the container when the pager
 * destroys them.
 */
package com.quameno.ocking.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.quameno.ocking.R;
import com.quameno.ocking.cameras.ui.camera.PagerAdapter;

import java.util.List;

public class ManyImageAdapter extends PagerAdapter {

    private List<String> dataList;

    public ManyImageAdapter(List<String> dataList) {
        super(dataList);
        this.dataList = dataList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity matches because instantiateItem returns the page view as its key.
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //加载需要的布局文件
        View itemView = View.inflate(container.getContext(), R.layout.item_viewpager_img2, null);
        ImageView imageView = itemView.findViewById(R.id.iv_icon);
        // If the file cannot be decoded, decodeFile returns null and the view is left with no
        // bitmap.
        imageView.setImageBitmap(BitmapFactory.decodeFile(dataList.get(position)));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

}
