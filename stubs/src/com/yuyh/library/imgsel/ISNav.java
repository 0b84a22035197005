// Stand-in for yuyh ImageSelector (com.yuyh.imgsel): the selector's entry point.
package com.yuyh.library.imgsel;

import com.yuyh.library.imgsel.common.ImageLoader;

/** Takes the image loader for the selector's screens; the stand-in has no such screens. */
public class ISNav {

    private static volatile ISNav instance;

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

    /** Nothing shows pictures through the selector here, so the loader is not kept. */
    public void init(ImageLoader loader) {
    }
}
