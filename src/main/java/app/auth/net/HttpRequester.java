/*
 * Sends a request object's signed form body by POST to its base URL and returns the response as a
 * String. The URL prefix picks either an HttpsURLConnection branch or a plain HttpURLConnection
 * branch. On https the connection gets a hostname verifier from a static per-host cache, and a
 * non-200 status reads the error stream instead. Both branches share the same timeouts, headers
 * and close sequence. Neither throws on an I/O failure: the exception's stack trace text is
 * returned in place of a body, so callers get a String in every such outcome.
 */
package app.auth.net;

import android.util.Log;

import com.nirvana.prd.sms.auth.net.PopRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpRequester {

    /**
     * Shared by every call and thread and keyed by the host part of a base URL. Nothing here
     * removes entries, so it keeps one verifier per distinct host seen.
     */
    public static ConcurrentHashMap<String, HostnameVerifier> verifiers = new ConcurrentHashMap<>();

    // 按URL中的主机名校验证书，每个主机缓存一个校验器
    public static HostnameVerifier getHostnameVerifier(String baseUrl) {

        String hostname = null;
        try {
            URL url = new URL(baseUrl);
            hostname = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The check and the later put are separate steps, so two threads may each build a verifier
        // for a new host; the last put wins, and both verifiers behave the same.
        if (verifiers.containsKey(hostname)) {
            return verifiers.get(hostname);
        }

        final String expectedHost = hostname;
        // The lambda ignores the host name the connection passes in. It asks the platform default
        // verifier whether the session's certificate matches the host parsed from baseUrl, so for
        // a baseUrl whose host is h, every session is checked against h.
        HostnameVerifier verifier = (String host, SSLSession sslSession) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(expectedHost, sslSession);

        verifiers.put(hostname, verifier);
        return verifier;
    }

    public static <T extends PopRequest> String sendRequest(T request) {
        String baseUrl = request.getBaseUrl();
        // This is a case-sensitive test on the raw string: anything not starting with lowercase
        // "https" takes the plain HttpURLConnection branch.
        boolean isHttps = baseUrl.startsWith("https");
        String result = "";
        if (isHttps) {
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            OutputStream os = null;
            HttpsURLConnection connection = null;
            try {
                // The body comes from the request's buildSign and is sent as UTF-8 bytes only
                // after the connection is set up and connected.
                String body = request.buildSign();
                URL url = new URL(baseUrl);
                connection = (HttpsURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setHostnameVerifier(getHostnameVerifier(baseUrl));
                // The connect attempt gives up after 5 s and each read after 10 s; either timeout
                // ends in the SocketTimeoutException handler below.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);

                connection.setRequestProperty("Host", url.getHost());
                connection.setRequestProperty("Accept", "text/text,text/javascript");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

                // The body must be fully written before getResponseCode, which sends the request
                // and waits for the status line.
                connection.connect();

                os = connection.getOutputStream();
                os.write(body.getBytes("utf-8"));
                // On a status other than 200 the error stream is read, so the server's error body
                // is what gets returned. With no error body the status comes back as an IOException
                // trace, as on plain http.
                if (connection.getResponseCode() == 200) {
                    is = connection.getInputStream();
                } else {
                    is = connection.getErrorStream();
                }
                if (is == null) {
                    throw new IOException("Server returned HTTP response code: " + connection.getResponseCode());
                }

                isr = new InputStreamReader(is, "utf-8");
                br = new BufferedReader(isr);
                StringBuffer sb = new StringBuffer();
                String line = null;

                // readLine strips line terminators and the loop adds none back, so a response
                // "a\nb" comes back as "ab".
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result = new String(sb);

            } catch (SocketTimeoutException ste) {
                ste.printStackTrace();
                result = Log.getStackTraceString(ste);
            } catch (IOException e) {
                e.printStackTrace();
                result = Log.getStackTraceString(e);
            } finally {
                // Cleanup closes the input stream and its reader wrappers, then the output stream,
                // then disconnects. Any Throwable from cleanup is printed and dropped, so the
                // result already set is still returned.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (isr != null) {
                        isr.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        } else {
            InputStream is = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            OutputStream os = null;
            HttpURLConnection connection = null;
            try {
                String body = request.buildSign();
                URL url = new URL(baseUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);

                connection.setRequestProperty("Host", url.getHost());
                connection.setRequestProperty("Accept", "text/xml,text/javascript");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

                connection.connect();

                os = connection.getOutputStream();
                // After the write, the input stream is read directly with no error-stream
                // fallback: on an error status getInputStream throws IOException, and that trace
                // becomes the result.
                os.write(body.getBytes("utf-8"));
                is = connection.getInputStream();

                isr = new InputStreamReader(is, "utf-8");
                br = new BufferedReader(isr);
                StringBuffer sb = new StringBuffer();
                String line = null;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result = new String(sb);
            } catch (SocketTimeoutException ste) {
                result = Log.getStackTraceString(ste);
            } catch (IOException e) {
                result = Log.getStackTraceString(e);
            }  finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (isr != null) {
                        isr.close();
                    }
                    if (br != null) {
                        br.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
            return result;
        }
        // Only the https branch reaches this return; the plain branch has already returned above.
        return result;
    }
}
