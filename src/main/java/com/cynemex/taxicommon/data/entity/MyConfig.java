/*
 * Plain bean with a primitive open flag and two strings, so an open value that was never set reads
 * as 0. It shares its simple name with com.cynemex.base.MyConfig, so imports must name the right
 * package.
 */
package com.cynemex.taxicommon.data.entity;

/**
 * Remote Android config: the share page (shown when open is 1).
 */
public class MyConfig {

    private int open;
    private String host;
    private String title;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
