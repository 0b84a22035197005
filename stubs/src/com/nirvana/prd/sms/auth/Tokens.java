// Stand-in for com.nirvana.prd.sms.auth.Tokens of the SMS-auth SDK (outside code, not served by
// any registry): the credentials the sign-in service hands out, with their shared expiry.
package com.nirvana.prd.sms.auth;

public class Tokens {

    private String stsToken;
    private String bizToken;
    private String accessKeyId;
    private String accessKeySecret;
    /** Expiry of all the tokens above, in epoch milliseconds. */
    private long expiredTimeMills;
    /** Whether these tokens came from the local cache rather than a fresh update. */
    private boolean fromCache;

    public String getStsToken() {
        return stsToken;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public long getExpiredTimeMills() {
        return expiredTimeMills;
    }

    public void setExpiredTimeMills(long expiredTimeMills) {
        this.expiredTimeMills = expiredTimeMills;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
