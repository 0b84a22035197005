/*
 * Runtime permission requests are tracked through two static fields. requestPermissionsResult asks
 * the system only for the permissions still missing and stores the request code and listener.
 * onRequestPermissionsResult matches that code, clears both fields and calls the listener exactly
 * once. Only one request can be pending: a new one replaces the stored code and listener, so the
 * earlier listener can no longer be called.
 */
package com.quameno.ocking.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests with a listener. The activity must pass its
 * onRequestPermissionsResult on to onRequestPermissionsResult here.
 */
public class MPermissionUtils {

    /**
     * -1 marks that no request is pending, and it is restored after each answer.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    /**
     * Asks for the permissions not yet granted; when all are granted already, the listener is
     * told at once.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                OnPermissionListener listener) {
        List<String> denied = getDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        // Stored only when a dialog is really shown, since the all-granted path has already
        // answered.
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    /**
     * Reports the answer to the pending request; answers to other requests are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // Cleared before the callback, so a repeated result is ignored and a new request made from
        // inside the listener is not wiped.
        mOnPermissionListener = null;
        mRequestCode = -1;
        // An empty grantResults counts as denied, because allGranted would return true for it.
        if (grantResults.length > 0 && allGranted(grantResults)) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    private static List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
