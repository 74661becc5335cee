/*
 * Reply wrapper made of RequestBean's common envelope plus a data field typed as DriverInfo, so
 * the reply carries the profile object directly.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;
import com.cynemex.taxicommon.data.entity.DriverInfo;

/**
 * Reply whose data is the driver's profile.
 */
public class DriverBean extends RequestBean {

    private DriverInfo data;

    public DriverInfo getData() {
        return data;
    }

    public void setData(DriverInfo data) {
        this.data = data;
    }
}
