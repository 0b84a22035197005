// Stand-in for com.nirvana.tools.logger.storage.LoggerIdManager of the Nirvana logger SDK (outside
// code, not served by any registry): the ids that tag log records, kept in SharedPreferences.
package com.nirvana.tools.logger.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class LoggerIdManager {

    private static final String SP_NAME = "ACM_LOGGER_IDS";
    private static final String KEY_UNIQUE_ID = "uniqueId";
    private static final String KEY_UTDID = "utdid";

    private final SharedPreferences preferences;

    public LoggerIdManager(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A random id made on first use and kept for this installation.
     */
    public synchronized String getUniqueId() {
        return storedOrNew(KEY_UNIQUE_ID, UUID.randomUUID().toString());
    }

    /**
     * The device id: ANDROID_ID where the system gives one, else a random id kept from first use.
     */
    public synchronized String getUtdid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return storedOrNew(KEY_UTDID,
                TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId);
    }

    private String storedOrNew(String key, String newValue) {
        String value = preferences.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            value = newValue;
            preferences.edit().putString(key, value).apply();
        }
        return value;
    }
}
