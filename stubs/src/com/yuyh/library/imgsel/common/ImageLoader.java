// Stand-in for yuyh ImageSelector (com.yuyh.imgsel): image loading hook.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/** Loads the picture at path into imageView; the app supplies it with its own image library. */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
