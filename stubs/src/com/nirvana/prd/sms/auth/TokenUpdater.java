// Stand-in for com.nirvana.prd.sms.auth.TokenUpdater of the SMS-auth SDK (outside code, not served
// by any registry). The real updater asks the SMS-auth sign-in service for new credentials; this
// stand-in calls no server and plays that service itself, issuing new random credentials that
// share one expiry.
package com.nirvana.prd.sms.auth;

import java.util.UUID;

public class TokenUpdater {

    /** How long issued tokens stay valid: one hour. */
    private static final long VALIDITY_MILLS = 60 * 60 * 1000L;

    /**
     * Returns newly issued tokens, valid for an hour from now.
     */
    public Tokens updateToken() {
        Tokens tokens = new Tokens();
        tokens.setStsToken("sts." + UUID.randomUUID().toString().replace("-", ""));
        tokens.setBizToken("biz." + UUID.randomUUID().toString().replace("-", ""));
        tokens.setAccessKeyId("STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        tokens.setAccessKeySecret(UUID.randomUUID().toString().replace("-", ""));
        tokens.setExpiredTimeMills(System.currentTimeMillis() + VALIDITY_MILLS);
        return tokens;
    }
}
