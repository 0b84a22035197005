// Stand-in for com.nirvana.tools.cache.CacheManager of the Nirvana tools SDK (outside code, not
// served by any registry): one per process, hands out the cache handlers registered by key.
package com.nirvana.tools.cache;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {

    private static volatile CacheManager instance;

    private final Context context;
    private final ConcurrentHashMap<String, CacheHandler> handlers = new ConcurrentHashMap<>();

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
     * Creates the handler for template and registers it under cacheKey, replacing any earlier one.
     */
    public CacheHandler registerCacheHandler(String cacheKey, SharedPreferenceTemplate template) {
        CacheHandler handler = new CacheHandler(context, template);
        handlers.put(cacheKey, handler);
        return handler;
    }
}
