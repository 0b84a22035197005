package com.quameno.ocking.host;

/**
 * Part of the replacement server: stands in for the table recognition host.
 */
class TableHost implements ReplacementServer.Host {

    @Override
    public void handle(ReplacementServer.Exchange ex, String path) throws Exception {
        ex.send(404, "text/plain", ("not served: " + path).getBytes("UTF-8"));
    }
}
