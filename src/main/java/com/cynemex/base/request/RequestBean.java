/*
 * fastjson fills an instance of the caller's subclass from each reply; RequestUtil then sets
 * beanJson and requestTag and routes the bean on errCode.
 */
package com.cynemex.base.request;

import com.alibaba.fastjson.annotation.JSONField;

/** The reply envelope {errCode, message, data}; subclasses declare their typed data. */
public class RequestBean {
    /**
     * Stays 0 when the reply has no errCode, which RequestUtil treats as success; 401 means an
     * invalid token and any other value a failure.
     */
    private int errCode;
    private String message;
    private String requestTag;
    /** The raw reply text. */
    @JSONField(serialize = false, deserialize = false)
    public String beanJson;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Excluded from JSON, so a reply field with this name cannot overwrite the tag that
     * RequestUtil sets.
     */
    @JSONField(serialize = false, deserialize = false)
    public String getRequestTag() {
        return requestTag;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }
}
