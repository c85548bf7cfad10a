/*
 * Sends HTTP requests for the app and returns the response body as UTF-8 text. The two-argument
 * call goes through the three-argument one. That method form-encodes the optional name/value
 * pairs, writes the form as the body only for POST, and reads the whole response. Any IOException,
 * such as a refused connection or an error status, is printed and becomes null, so callers must
 * check for null.
 */
package com.renrezo.midnighthunger.jsonservice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class ServiceHandler {

    /**
     * The only value the method argument is compared with. Any other number, such as 1, keeps
     * HttpURLConnection's default GET, and the built form is never sent.
     */
    public final static int POST = 2;

    public String makeServiceCall(String url, int method) {
        return makeServiceCall(url, method, null);
    }

    /**
     * Sends the params form-encoded in the body of a POST, and returns the response body, or null
     * when the call fails.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (NameValuePair param : params) {
                    // Puts '&' between pairs but not before the first, so a=1 then b=2 gives
                    // a=1&b=2.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike, so the connection is released even when null is
            // returned.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
