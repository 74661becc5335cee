/*
 * Reply wrapper whose data field is typed as LostInfo, holding one lost-article record.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;
import com.cynemex.taxicommon.data.entity.LostInfo;

/**
 * Reply whose data is one lost article.
 */
public class LostInfoBean extends RequestBean {

    private LostInfo data;

    public LostInfo getData() {
        return data;
    }

    public void setData(LostInfo data) {
        this.data = data;
    }
}
