/*
 * Plain bean holding five strings for one message row. Unlike most of the other entities it does
 * not implement Serializable. time is kept as text, so any sorting or reformatting happens outside
 * this class.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * A row of the message centre.
 */
public class MessageInfo {

    private String title;
    private String content;
    private String message;
    /**
     * Null until set. Nothing here checks that it is a valid URL.
     */
    private String url;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
