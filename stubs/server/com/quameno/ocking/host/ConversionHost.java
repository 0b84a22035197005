package com.quameno.ocking.host;

/**
 * Part of the replacement server: stands in for the document-conversion hosts.
 */
class ConversionHost implements ReplacementServer.Host {

    @Override
    public void handle(ReplacementServer.Exchange ex, String path) throws Exception {
        ex.send(404, "text/plain", ("not served: " + path).getBytes("UTF-8"));
    }
}
