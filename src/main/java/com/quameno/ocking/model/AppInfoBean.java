package com.quameno.ocking.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the app list: its icon and label.
 */
public class AppInfoBean {

    private Drawable appIcon;
    private String appName;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
