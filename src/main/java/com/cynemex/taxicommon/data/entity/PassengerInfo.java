/*
 * Serializable passenger record of four strings, plus isNull, which reports whether the record has
 * any identifying text.
 */
package com.cynemex.taxicommon.data.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The passenger of an order.
 */
public class PassengerInfo implements Serializable {

    private String name;
    private String nickName;
    private String mobile;
    private String userPic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Excluded from fastjson output, so no isNull key is written.
     */
    @JSONField(serialize = false)
    public boolean isNull() {
        // True only when name, nickName and mobile are all null or empty. userPic is ignored, so a
        // record with only a picture still counts as empty, while a nickName alone makes it false.
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(nickName) && TextUtils.isEmpty(mobile);
    }
}
