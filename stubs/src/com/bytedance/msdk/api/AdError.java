// Stand-in for com.bytedance.msdk.api.AdError of the GroMore (穿山甲聚合) mediation SDK.
package com.bytedance.msdk.api;

/**
 * Why a load or show failed.
 */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
