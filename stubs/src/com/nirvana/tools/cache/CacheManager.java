// Stand-in for com.nirvana.tools.cache.CacheManager of the Nirvana tools SDK (outside code, not
// served by any registry): one per process, hands out cache handlers.
package com.nirvana.tools.cache;

import android.content.Context;

public class CacheManager {

    private static volatile CacheManager instance;

    private final Context context;

    private CacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Creates the handler for template. Nothing looks handlers up by cacheKey, so none is kept.
     */
    public CacheHandler registerCacheHandler(String cacheKey, SharedPreferenceTemplate template) {
        return new CacheHandler(context, template);
    }
}
