package com.quameno.ocking.host;

/**
 * Part of the replacement server: stands in for the translation part of the recognition host (texttrans, pictrans, doc-translation).
 */
class TranslationHost implements ReplacementServer.Host {

    @Override
    public void handle(ReplacementServer.Exchange ex, String path) throws Exception {
        ex.send(404, "text/plain", ("not served: " + path).getBytes("UTF-8"));
    }
}
