// Stand-in for com.nirvana.prd.sms.auth.net.PopRequest of the SMS-auth SDK (outside code, not
// served by any registry): a POP-style API request signed with HMAC-SHA1. Its parameters are the
// common ones below plus every non-transient field a subclass declares, named as the field.
package com.nirvana.prd.sms.auth.net;

import android.util.Base64;

import com.nirvana.tools.jsoner.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PopRequest {

    /** Server address the request is posted to; not a parameter. */
    private transient String baseUrl;
    /** Signing secret; never sent. */
    private transient String accessKeySecret;

    private String action;
    private String accessKeyId;
    private String securityToken;
    private String timestamp;
    private String signatureNonce;
    private String signatureMethod = "HMAC-SHA1";
    private String signature;

    public PopRequest(String baseUrl, String action, String accessKeyId, String accessKeySecret,
                      String securityToken) {
        this.baseUrl = baseUrl;
        this.action = action;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Stamps a new timestamp and nonce, signs the sorted parameters and keeps the signature in
     * the request. Returns the form body: the percent-encoded parameters, signature included.
     * String to sign: "POST&%2F&" + percentEncode(canonical query); key: accessKeySecret + "&".
     */
    public String buildSign() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        timestamp = format.format(new Date());
        signatureNonce = UUID.randomUUID().toString();

        JSONObject fields = JSONUtils.toJson(this, Collections.singletonList("signature"));
        TreeMap<String, String> params = new TreeMap<>();
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, String.valueOf(fields.opt(key)));
        }
        String query = toQuery(params);
        String stringToSign = "POST&" + percentEncode("/") + "&" + percentEncode(query);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            String key = (accessKeySecret == null ? "" : accessKeySecret) + "&";
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            signature = Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("HmacSHA1 signing failed", e);
        }
        return "signature=" + percentEncode(signature) + "&" + query;
    }

    private static String toQuery(TreeMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(percentEncode(entry.getKey())).append('=').append(percentEncode(entry.getValue()));
        }
        return query.toString();
    }

    // RFC 3986 encoding: URLEncoder's form encoding with space, '*' and '~' put right.
    private static String percentEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8")
                    .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
