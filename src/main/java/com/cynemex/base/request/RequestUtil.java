/*
 * Sends API calls through a single Volley queue and turns each reply into a typed bean. request
 * merges the caller's params with the stored token through formParams. It puts them in the URL for
 * GET or in the form body for POST, and tags the request with the plain url so cancel can find it.
 * Normal replies and error replies that carry a body both go through deliver, which parses them
 * with fastjson and picks one callback by errCode. Network errors and unparsable bodies get a bean
 * made by errorBean instead.
 */
package com.cynemex.base.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.BaseApplication;
import com.cynemex.base.uploadFile.HttpRequester;
import com.cynemex.base.utils.SPUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/** The request pipeline: Volley and fastjson, the stored token added, callbacks on the main thread. */
public class RequestUtil {
    /**
     * This is an errCode in the reply body, not an HTTP status, that routes to
     * requestTokenInvalid.
     */
    private static final int TOKEN_INVALID = 401;
    private static RequestQueue sQueue;

    public static RequestQueue getQueue() {
        // Created on first use from the application context, so BaseApplication.onCreate must have
        // run by then.
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(BaseApplication.getApp());
        }
        return sQueue;
    }

    public static void requestData(RequestQueue queue, String tag, String url, RM method, Class<? extends RequestBean> clz,
                                   HashMap<String, String> params, RequestCallback cb) {
        request(queue, tag, url, method, clz, params, cb, new Config());
    }

    public static void request(RequestQueue queue, final String tag, final String url, RM method,
                               final Class<? extends RequestBean> clz, Map<String, String> params,
                               final RequestCallback cb, final Config config) {
        final Map<String, String> form = formParams(params);
        String full = url;
        // POST sends the form through getParams instead, so its URL stays as given.
        if (method == RM.GET && !form.isEmpty()) {
            // Uses & when url already has a query.
            StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
            try {
                for (Map.Entry<String, String> e : form.entrySet()) {
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            // Drops the trailing &. Example: url a?x=1 with {k: "v w"} gives a?x=1&k=v+w; the key
            // order follows the HashMap and is not fixed.
            full = sb.substring(0, sb.length() - 1);
        }
        StringRequest req = new StringRequest(method == RM.GET ? Request.Method.GET : Request.Method.POST, full,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String body) {
                        deliver(tag, clz, body, cb, config);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse r = error.networkResponse;
                // An HTTP error status that has a body is parsed like a normal reply, so its
                // errCode, such as 401, still picks the callback.
                if (r != null && r.data != null && r.data.length > 0) {
                    deliver(tag, clz, new String(r.data, Charset.forName("UTF-8")), cb, config);
                } else {
                    // With no body, as on a timeout or a lost connection, the failure bean carries
                    // a fixed message for the toast.
                    cb.requestFail(errorBean(clz, tag, "网络异常，请稍后重试"), config);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form body only for methods that have a body, so for
                // GET it is not used.
                return form;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body as UTF-8 whatever charset the headers name.
                return Response.success(new String(response.data, Charset.forName("UTF-8")),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Tagged with the original url, not full, so cancel(url) also matches a GET whose query
        // was added above.
        req.setTag(url);
        req.setShouldCache(false);
        // Every call goes to the network, with a 15 s timeout and no retry, so Volley never sends
        // a POST twice.
        req.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        queue.add(req);
    }

    /** Cancels the requests and uploads sent to url; no callback follows. */
    public static void cancel(String url) {
        if (sQueue != null) {
            sQueue.cancelAll(url);
        }
        // Uploads run outside Volley, so they are stopped separately.
        HttpRequester.cancel(url);
    }

    /** A copy of the params without null values, with the stored token added. */
    public static Map<String, String> formParams(Map<String, String> params) {
        HashMap<String, String> form = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    // Entries with a null value are dropped.
                    form.put(e.getKey(), e.getValue());
                }
            }
        }
        String token = SPUtil.getInstance().getToken();
        // The stored token is added when it is not empty, and it replaces any token key the caller
        // passed.
        if (!token.isEmpty()) {
            form.put("token", token);
        }
        return form;
    }

    private static void deliver(String tag, Class<? extends RequestBean> clz, String body, RequestCallback cb, Config config) {
        RequestBean bean;
        try {
            // A body that is not JSON, or does not fit clz, ends up as a null bean.
            bean = JSON.parseObject(body, clz);
        } catch (Exception e) {
            bean = null;
        }
        if (bean == null) {
            cb.requestFail(errorBean(clz, tag, "数据解析异常"), config);
            return;
        }
        // Kept so callers can read the raw reply next to the parsed fields.
        bean.beanJson = body;
        bean.setRequestTag(tag);
        // Example: {"errCode":0} goes to requestSuccess, 401 goes to requestTokenInvalid with the
        // message, and 5 goes to requestFail with the bean.
        if (bean.getErrCode() == 0) {
            cb.requestSuccess(bean, config);
        } else if (bean.getErrCode() == TOKEN_INVALID) {
            cb.requestTokenInvalid(bean.getMessage(), config);
        } else {
            cb.requestFail(bean, config);
        }
    }

    private static RequestBean errorBean(Class<? extends RequestBean> clz, String tag, String msg) {
        RequestBean bean;
        try {
            // Needs a public no-arg constructor on clz; otherwise a plain RequestBean is returned,
            // so failure handlers cannot count on the subclass.
            bean = clz.newInstance();
        } catch (Exception e) {
            bean = new RequestBean();
        }
        // -1 marks a failure produced on the client rather than reported by the server.
        bean.setErrCode(-1);
        bean.setMessage(msg);
        bean.setRequestTag(tag);
        return bean;
    }
}
