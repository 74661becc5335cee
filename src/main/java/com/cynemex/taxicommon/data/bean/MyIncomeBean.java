/*
 * Reply wrapper whose data field is typed as MyIncomeInfo, holding one page of income.
 */
package com.cynemex.taxicommon.data.bean;

import com.cynemex.base.request.RequestBean;
import com.cynemex.taxicommon.data.entity.MyIncomeInfo;

/**
 * Reply of one income page.
 */
public class MyIncomeBean extends RequestBean {

    private MyIncomeInfo data;

    public MyIncomeInfo getData() {
        return data;
    }

    public void setData(MyIncomeInfo data) {
        this.data = data;
    }
}
