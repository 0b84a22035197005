package com.quameno.ocking.views;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.content.ContextKeeper;

/**
 * OAID 获取工具（移动安全联盟 MSA）。
 * This build carries no OAID service, so every request is answered at once through the callback
 * as unsupported, with an empty id. Callers store what they get and ask again on the next start
 * while the stored id is empty.
 */
public class MittUtils {

    private static final String TAG = "MittUtils";

    public void getDeviceIds(Context context, AppIdsUpdater updater) {
        // The MSA helpers read the Application context from ContextKeeper.
        ContextKeeper.init(context);
        Log.w(TAG, "getDeviceIds: no OAID provider on this device");
        if (updater != null) {
            updater.OnIdsAvailed(false, "");
        }
    }

    public interface AppIdsUpdater {
        /**
         * @param isSupport whether the device offers an OAID
         * @param oaid      the OAID, or "" when none could be read
         */
        void OnIdsAvailed(boolean isSupport, String oaid);
    }
}
