/*
 * RequestUtil calls exactly one of these for each completed request, chosen by errCode: 0, 401 or
 * anything else.
 */
package com.cynemex.base.request;

/** Receives the outcome of a request, on the main thread. */
public interface RequestCallback {
    void requestSuccess(RequestBean bean, Config config);

    void requestFail(RequestBean bean, Config config);

    void requestTokenInvalid(String msg, Config config);
}
