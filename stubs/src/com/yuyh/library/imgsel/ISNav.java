// Stand-in for yuyh ImageSelector (com.yuyh.imgsel): the selector's entry point.
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import com.yuyh.library.imgsel.common.ImageLoader;

/** Holds the image loader that the selector's screens use to show pictures. */
public class ISNav {

    private static volatile ISNav instance;

    private ImageLoader imageLoader;

    private ISNav() {
    }

    public static ISNav getInstance() {
        if (instance == null) {
            synchronized (ISNav.class) {
                if (instance == null) {
                    instance = new ISNav();
                }
            }
        }
        return instance;
    }

    public void init(ImageLoader loader) {
        this.imageLoader = loader;
    }

    /** Shows path in imageView through the loader given to {@link #init}. */
    public void displayImage(Context context, String path, ImageView imageView) {
        if (imageLoader != null) {
            imageLoader.displayImage(context, path, imageView);
        }
    }
}
