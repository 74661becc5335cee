/*
 * Serializable plain bean for one lost article: an id, text fields, a numeric reward with its
 * display string, and a creation time. It computes nothing itself; goldStr, lostDateStr and
 * lostStr are stored as set and never derived from gold or createdOn.
 */
package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * A lost article; the server gives the reward and lost-time texts ready to show.
 */
public class LostInfo implements Serializable {

    /**
     * id is a primitive int, so an id that was never set reads as 0.
     */
    private int id;
    private String title;
    private String message;
    private String content;
    private String pic;
    private String name;
    private String mobile;
    /**
     * gold and goldStr are independent, so changing one never updates the other.
     */
    private int gold;
    private String goldStr;
    private String lostDateStr;
    private String lostStr;
    /**
     * createdOn is a boxed Long, so it is null when absent. Nothing here fixes its unit.
     */
    private Long createdOn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getGoldStr() {
        return goldStr;
    }

    public void setGoldStr(String goldStr) {
        this.goldStr = goldStr;
    }

    public String getLostDateStr() {
        return lostDateStr;
    }

    public void setLostDateStr(String lostDateStr) {
        this.lostDateStr = lostDateStr;
    }

    public Long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Long createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * The getter is named getlostStr, with a lowercase l, while the setter is setLostStr, so
     * callers must use these exact names.
     */
    public String getlostStr() {
        return lostStr;
    }

    public void setLostStr(String lostStr) {
        this.lostStr = lostStr;
    }
}
