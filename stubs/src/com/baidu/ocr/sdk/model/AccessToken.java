// Stand-in for the Baidu OCR Android SDK (com.baidu.ocr.sdk): access token model.
package com.baidu.ocr.sdk.model;

/** An access token and the moment it stops being valid. */
public class AccessToken {

    private final String accessToken;
    private final long expiresTime;

    /** expiresIn is in seconds from now, as the token service returns it. */
    public AccessToken(String accessToken, long expiresIn) {
        this.accessToken = accessToken;
        this.expiresTime = System.currentTimeMillis() + expiresIn * 1000L;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() >= expiresTime;
    }
}
