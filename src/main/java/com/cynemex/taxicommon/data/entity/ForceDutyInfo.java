/*
 * Serializable holder of a single message string, null until set. Nothing here checks or formats
 * it.
 */
package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * Forced on/off duty details; message is the text shown to the driver.
 */
public class ForceDutyInfo implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
