/*
 * Builds and sends one HTTPS request with JSON headers. addParameter fills ":name" placeholders in
 * the URL, addQuery builds up a query string, addBody attaches a JSON body (POST only), and run
 * opens the connection, writes any body and parses the response as JSON. Each setter changes the
 * builder and returns it for chaining, and run(int) repeats run after an IOException.
 */
package com.ralsalix.android.common.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class RequestBuilder {

    private final String method;
    private JsonElement jsonBody;
    private String query = "";
    private String url;

    public RequestBuilder(String method, String url) {
        this.url = url;
        this.method = method;
    }

    /**
     * Appends the query with "?", or with "&" if the URL already has a query: a URL ending "?x=1"
     * plus query "y=2" ends "?x=1&y=2". An empty query returns the parsed URL unchanged.
     */
    private URL getUrl() throws MalformedURLException {
        final URL urlObject = new URL(this.url);
        final String urlQuery = urlObject.getQuery();
        String prefix = "";
        if (this.query.isEmpty()) {
            return urlObject;
        }
        if (urlQuery == null || urlQuery.isEmpty()) {
            prefix = "?";
        } else {
            prefix = "&";
        }
        return new URL(this.url + prefix + this.query);

    }

    public RequestBuilder addBody(JsonElement json) {
        // The comparison is case-sensitive, so only the exact method string "POST" may carry a
        // body.
        if (!this.method.equals("POST")) {
            throw new UnsupportedOperationException(String.format("%s can't have body", this.method));
        }
        this.jsonBody = json;
        return this;
    }

    public RequestBuilder addParameter(String key, String value) {
        // Replaces every occurrence of ":key", so ".../users/:id" with ("id", "7") gives
        // ".../users/7". The value is inserted as given.
        this.url = this.url.replace(":" + key, value);
        return this;
    }

    public RequestBuilder addQuery(String key, String value) {
        String prefix = "";
        if (this.query.isEmpty() == false) {
            prefix = "&";
        }
        // Calling ("a", "1") then ("b", "2") yields "a=1&b=2".
        this.query += prefix + key + "=" + value;
        return this;
    }

    public JsonElement run() throws IOException {
        // Because of this cast, only https URLs work here.
        final HttpsURLConnection connection = (HttpsURLConnection) this.getUrl().openConnection();
        connection.setRequestMethod(this.method);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");

        try {
            if(this.jsonBody != null) {
                connection.setDoOutput(true);
                try (OutputStream os = connection.getOutputStream()) {
                    final byte[] input = this.jsonBody.toString().getBytes(StandardCharsets.UTF_8);
                    os.write(input, 0, input.length);
                }
            }

            // HttpURLConnection throws IOException here for error statuses, which run(int) treats
            // as retryable. The reader decodes with the platform default charset.
            try (InputStream responseStream = connection.getInputStream()) {
                return JsonParser.parseReader(new InputStreamReader(responseStream));
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Makes a Request and retry the request if an {@link IOException} occurs.
     * The number of retries can be specified
     * @param retry Number of retries
     * @return the parsed response
     * @throws IOException if the last attempt fails
     */
    public JsonElement run(int retry) throws IOException {
        try {
            return this.run();
        } catch (IOException e) {
            // retry counts extra attempts, so run(2) tries up to three times and rethrows the last
            // failure. A negative value acts like zero.
            if (retry <= 0) {
                throw e;
            }
            return this.run(retry - 1);
        }
    }
}
