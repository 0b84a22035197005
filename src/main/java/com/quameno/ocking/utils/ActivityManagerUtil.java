package com.quameno.ocking.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quameno.ocking.http.FileRequestClient;
import com.quameno.ocking.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks every open activity of the process, the app's own screens and the SDK entry activities
 * alike, in the order they were created. An activity leaves the list when it is destroyed.
 */
public class ActivityManagerUtil implements Application.ActivityLifecycleCallbacks {

    private static ActivityManagerUtil instance;
    private final List<Activity> activities = new ArrayList<>();
    private boolean registered = false;

    private ActivityManagerUtil() {
    }

    public static synchronized ActivityManagerUtil getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    /**
     * Starts tracking the application's activities; later calls do nothing.
     */
    public void register(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * The most recently created activity that is still open, or null when none is.
     */
    public Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * Closes the WeChat callback screens and drops them from the list at once, so the screen that
     * started the WeChat request is the top activity again.
     */
    public void finishWechat() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof WXEntryActivity) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        FileRequestClient.getInstance().onScreenResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        FileRequestClient.getInstance().onScreenDestroyed(activity);
    }
}
