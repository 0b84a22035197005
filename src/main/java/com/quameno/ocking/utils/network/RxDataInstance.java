/*
 * Process-wide builder for request parameter maps: initMap starts a fresh HashMap and put adds
 * entries as strings, returning the shared instance so calls chain. initMap must run before put,
 * and since the map is shared, each initMap replaces the map of any request still being built.
 */
package com.quameno.ocking.utils.network;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数封装
 */
public class RxDataInstance {

    protected Map<String, String> mParamMap = null;

    private static class SingletonHolder {
        private static final RxDataInstance INSTANCE = new RxDataInstance();
    }

    public static RxDataInstance getInstance() {
        return RxDataInstance.SingletonHolder.INSTANCE;
    }

    /**
     * Each call drops the previous map, so read getParamMap before the next initMap.
     */
    public RxDataInstance initMap(Context context) {
        mParamMap = new HashMap<>();
        return this;
    }

    public Map<String, String> getParamMap() {
        return mParamMap;
    }

    public RxDataInstance put(String fieldName, Object paramValue) {
        if (paramValue != null) {
            if (paramValue instanceof String) {
                String valueStr = (String) paramValue;
                // Empty strings and the literal text "null" both become "", as does a null value
                // below; other values go through String.valueOf, so put("age", 18) stores "18".
                if (TextUtils.isEmpty(valueStr) || paramValue.equals("null")) {
                    paramValue = "";
                }
            }
            mParamMap.put(fieldName, String.valueOf(paramValue));
        }else {
            mParamMap.put(fieldName, "");
        }

        return this;
    }
}
