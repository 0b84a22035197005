// Stand-in for com.nirvana.tools.cache.CacheHandler of the Nirvana tools SDK (outside code, not
// served by any registry): saves and loads one string value as its template describes.
package com.nirvana.tools.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nirvana.tools.core.CryptUtil;

public class CacheHandler {

    private static final String TAG = "CacheHandler";

    private final Context context;
    private final SharedPreferenceTemplate template;

    CacheHandler(Context context, SharedPreferenceTemplate template) {
        this.context = context;
        this.template = template;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(template.spName, Context.MODE_PRIVATE);
    }

    private String versionKey() {
        return template.key + "_version";
    }

    /**
     * Stores value (encrypted when the template asks) with the template's version. Null removes it.
     */
    public synchronized void save(String value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(template.key).remove(versionKey()).apply();
            return;
        }
        String stored = value;
        if (template.encrypt) {
            try {
                stored = CryptUtil.encryptBy3DesAndBase64(value, context.getPackageName());
            } catch (Exception e) {
                Log.e(TAG, "encrypt failed, value not saved", e);
                return;
            }
        }
        editor.putString(template.key, stored).putInt(versionKey(), template.version).apply();
    }

    /**
     * Returns the saved value, or null when none was saved under this version or it cannot be
     * decrypted.
     */
    public synchronized String load() {
        SharedPreferences sp = preferences();
        String stored = sp.getString(template.key, null);
        if (stored == null || sp.getInt(versionKey(), -1) != template.version) {
            return null;
        }
        if (!template.encrypt) {
            return stored;
        }
        try {
            return CryptUtil.decryptBy3DesAndBase64(stored, context.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "decrypt failed", e);
            return null;
        }
    }
}
