/*
 * Pages through image files by path, inflating one CropImageView per page and loading the decoded
 * bitmap into it for cropping. Each crop view created is also appended to a list that callers read
 * through getViewList.
 */
package com.quameno.ocking.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quameno.ocking.R;
import com.quameno.ocking.cameras.ui.camera.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.pqpo.smartcropperlib.view.CropImageView;

public class ManyCropAdapter extends PagerAdapter {

    private List<String> dataList;
    private List<CropImageView> viewList;

    public ManyCropAdapter(List<String> dataList) {
        super(dataList);
        this.dataList = dataList;
        viewList=new ArrayList<>();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //加载需要的布局文件
        View itemView = View.inflate(container.getContext(), R.layout.item_viewpager_img, null);
        CropImageView imageView = itemView.findViewById(R.id.iv_icon);
        try {
            // decodeFile reads the image at full size; a null result leaves the crop view empty,
            // and any thrown exception is printed so the page is still added.
            Bitmap bitmap= BitmapFactory.decodeFile(dataList.get(position));
            if (bitmap != null) {
                imageView.setImageToCrop(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list records views in the order pages are created; destroyItem leaves it unchanged,
        // so a page that is created again is appended as a new entry.
        viewList.add(imageView);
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

    public List<CropImageView> getViewList() {
        return viewList;
    }

    /**
     * 根据图片的宽高计算InSample_Size的大小
     */
    private int calculateSampleSize(BitmapFactory.Options options) {
        int sampleSize = 1;
        int outHeight = options.outHeight;
        final int outWidth = options.outWidth;
        if (outHeight > 1000 || outWidth > 1000) {
            if (outHeight > outWidth) {
                sampleSize = outHeight / 1000;
            } else {
                sampleSize = outWidth / 1000;
            }
        }
        return sampleSize < 1 ? 1 : sampleSize;
    }
}
