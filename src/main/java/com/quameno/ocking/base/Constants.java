package com.quameno.ocking.base;

import android.Manifest;
import android.os.Environment;

import java.io.File;

/**
 * App-wide constants.
 */
public class Constants {

    /**
     * Folder on shared storage for the files the app makes (images, the still video).
     */
    public static final String ROOT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ocking";

    /**
     * The one-frame video written by FileScreenUtil.bitmapToVideo.
     */
    public static final String QUIET_VIDEO_PATH = ROOT_FOLDER + File.separator + "quiet_video.mp4";

    /**
     * Permissions asked for together before pages that read or save files and use the camera.
     */
    public static final String[] MULTI_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * WeChat open-platform app id, the same one WXPayEntryActivity registers with.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
}
