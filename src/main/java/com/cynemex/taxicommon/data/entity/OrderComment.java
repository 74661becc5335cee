/*
 * Serializable bean of three strings. score is text, not a number, so it must be parsed before any
 * arithmetic. comment is a single string, and splitting it on commas gives the tags.
 */
package com.cynemex.taxicommon.data.entity;

import java.io.Serializable;

/**
 * The passenger's evaluation of an order; comment holds the tags, comma separated.
 */
public class OrderComment implements Serializable {

    private String score;
    private String remark;
    private String comment;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
