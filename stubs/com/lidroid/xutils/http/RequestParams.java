// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the members the app calls.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Query-string and form-body parameters, kept URL-encoded. */
public class RequestParams {

    /**
     * Parameters are kept as pre-encoded strings here; xUtils 2's RequestParams holds name-value
     * pairs and has no getQuery or getBody.
     */
    private final StringBuilder query = new StringBuilder();
    private final StringBuilder body = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        append(query, name, value);
    }

    public void addBodyParameter(String name, String value) {
        append(body, name, value);
    }

    public String getQuery() {
        return query.toString();
    }

    public String getBody() {
        return body.toString();
    }

    private static void append(StringBuilder to, String name, String value) {
        try {
            to.append(to.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
