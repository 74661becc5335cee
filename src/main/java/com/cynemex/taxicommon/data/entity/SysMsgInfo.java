/*
 * Serializable bean of a message text, a link url and a creation time, all null until set.
 */
package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * A system message on the home list.
 */
public class SysMsgInfo implements Serializable {

    private String message;
    private String url;
    /**
     * createdOn is a boxed Long, so it is null when absent. Nothing here fixes its unit, so check
     * both before formatting.
     */
    private Long createdOn;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }
}
