/*
 * Stores addresses as JSON strings under fixed SPUtil keys: recent ones as a list, and home and
 * company as single objects. saveRecentAddress reads the whole list, edits it and writes it all
 * back, and updateStamp reuses it. getRequestCode and getType map AddressType values to activity
 * request codes and back.
 */
package com.cynemex.taxicommon.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;

import java.util.ArrayList;
import java.util.List;

/**
 * Request codes of the address picker, and the addresses kept on the device: recent ones
 * (newest first), home and company.
 */
public class AddrUtils {

    private static final String K_RECENT = "RECENT_ADDRESS";
    private static final String K_HOME = "HOME_ADDRESS";
    private static final String K_COMPANY = "COMPANY_ADDRESS";
    private static final int MAX_RECENT = 10;
    private static final int FIRST_CODE = 107;

    /**
     * 107 to 110 in the order of AddressType.
     */
    public static int getRequestCode(AddressType type) {
        return FIRST_CODE + type.ordinal();
    }

    public static AddressType getType(int requestCode) {
        // Only codes made by getRequestCode map back; for example, 109 gives the third
        // AddressType, and a code outside the range throws from the array index.
        return AddressType.values()[requestCode - FIRST_CODE];
    }

    public static List<AddressInfo> getRecentAddress() {
        List<AddressInfo> list = JSON.parseArray(SPUtil.getInstance().getData(K_RECENT), AddressInfo.class);
        // When parsing yields null, the caller still gets an empty mutable list it can add to.
        return list == null ? new ArrayList<AddressInfo>() : list;
    }

    /**
     * Puts the address first, dropping an older copy of it and the oldest beyond 10.
     */
    public static void saveRecentAddress(AddressInfo info) {
        List<AddressInfo> list = getRecentAddress();
        // Walks backwards so that removing index i does not shift entries still to be checked. An
        // entry counts as the same address when both uid and address text match, with null equal
        // to null.
        for (int i = list.size() - 1; i >= 0; i--) {
            AddressInfo saved = list.get(i);
            if (TextUtils.equals(saved.getUid(), info.getUid()) && TextUtils.equals(saved.getAddress(), info.getAddress())) {
                list.remove(i);
            }
        }
        list.add(0, info);
        if (list.size() > MAX_RECENT) {
            // For example, 10 saved entries plus a new one make 11, so the oldest, now last, is
            // cut off.
            list = list.subList(0, MAX_RECENT);
        }
        SPUtil.getInstance().setData(K_RECENT, JSON.toJSONString(list));
    }

    /**
     * A recent address picked again becomes the newest.
     */
    public static void updateStamp(AddressInfo info) {
        saveRecentAddress(info);
    }

    public static void saveHomeAddr(AddressInfo info) {
        SPUtil.getInstance().setData(K_HOME, JSON.toJSONString(info));
    }

    public static void saveCompanyAddr(AddressInfo info) {
        SPUtil.getInstance().setData(K_COMPANY, JSON.toJSONString(info));
    }

    public static AddressInfo getHomeAddr() {
        return JSON.parseObject(SPUtil.getInstance().getData(K_HOME), AddressInfo.class);
    }

    public static AddressInfo getCompanyAddr() {
        return JSON.parseObject(SPUtil.getInstance().getData(K_COMPANY), AddressInfo.class);
    }
}
