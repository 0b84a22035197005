package com.quameno.ocking.host;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the replacement server: stands in for the recognition and translation host. It hands
 * out access tokens and answers recognition; translation paths (mt/) go to TranslationHost.
 */
class RecognitionHost implements ReplacementServer.Host {
    private final TranslationHost translation = new TranslationHost();

    @Override
    public void handle(ReplacementServer.Exchange ex, String path) throws Exception {
        if (path.contains("/mt/")) {
            translation.handle(ex, path);
        } else if (path.equals("oauth/2.0/token")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            ReplacementServer.log("recognition token " + token);
            Map<String, Object> reply = new HashMap<>();
            reply.put("access_token", token);
            reply.put("expires_in", 2592000);
            ex.json(reply);
        } else {
            ex.send(404, "text/plain", ("not served: " + path).getBytes("UTF-8"));
        }
    }
}
