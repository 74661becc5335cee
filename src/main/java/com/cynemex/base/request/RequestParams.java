/*
 * Collects request values as strings in a HashMap for the request and upload calls; the Builder
 * just wraps one instance.
 */
package com.cynemex.base.request;

import java.util.HashMap;

/** Request parameters as text; null values are skipped. */
public class RequestParams {
    private final HashMap<String, String> params = new HashMap<>();

    public RequestParams putParam(String key, Object value) {
        if (value != null) {
            // Example: putParam("page", 2) stores "2", and a later put with the same key replaces
            // it.
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    public static class Builder {
        private final RequestParams p = new RequestParams();

        public Builder putParam(String key, Object value) {
            p.putParam(key, value);
            return this;
        }

        public RequestParams build() {
            return p;
        }
    }
}
