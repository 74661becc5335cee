/*
 * Pins the output of the shared helpers OrderUtils, FormatUtils, MyTimeUtil and ComplainUtils.
 * These cover order display, date and duration texts, and the parameters stored after LoginAty
 * runs. Dates are built with Calendar in the default zone, so the expected strings hold in any
 * zone.
 */
package com.cynemex.taxicommon.utils;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.module.login.LoginAty;
import com.cynemex.driver.module.reg.CommonParamsBean;
import com.cynemex.taxicommon.data.bean.AddressBean;
import com.cynemex.taxicommon.data.entity.OrderInfo;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UtilsRulesTest extends AppTest {

    @Test
    public void orderDisplayRules() {
        OrderInfo appoint = JSON.parseObject("{\"type\":\"1\",\"status\":4,\"departTime\":2000,\"createdOn\":1000}", OrderInfo.class);
        OrderInfo now = JSON.parseObject("{\"type\":\"0\",\"status\":1,\"departTime\":2000,\"createdOn\":1000}", OrderInfo.class);
        // A booked order (type "1") departs at departTime, while an immediate order (type "0")
        // takes createdOn.
        assertEquals(2000, OrderUtils.getDepartTime(appoint));
        assertEquals(1000, OrderUtils.getDepartTime(now));
        assertEquals(4, OrderUtils.getOrderStatus(appoint));
        // A null order reads as status 0 instead of failing.
        assertEquals(0, OrderUtils.getOrderStatus(null));
        AddressBean.AddressData addr = JSON.parseObject("{\"address\":\"火车站\",\"city\":\"厦门\"}", AddressBean.AddressData.class);
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        OrderUtils.setAddrDisplay(addr, tv, true);
        // With the city flag the city comes first, joined by " · ".
        assertEquals("厦门 · 火车站", tv.getText().toString());
        OrderUtils.setAddrDisplay(addr, tv, false);
        assertEquals("火车站", tv.getText().toString());
        // A null address clears the view's text.
        OrderUtils.setAddrDisplay(null, tv, true);
        assertEquals("", tv.getText().toString());
        // Pieces are trimmed and empty ones dropped, so "准时, 礼貌,,干净" gives three entries, and null
        // gives an empty list.
        assertEquals(List.of("准时", "礼貌", "干净"), OrderUtils.getCommentList("准时, 礼貌,,干净"));
        assertEquals(List.of(), OrderUtils.getCommentList(null));
    }

    @Test
    public void dateAndTimeTexts() {
        Calendar c = Calendar.getInstance();
        // set leaves the milliseconds from the current time. Every format checked stops at
        // minutes, so they do not matter.
        c.set(2018, Calendar.AUGUST, 3, 14, 5, 0);
        long t = c.getTimeInMillis();
        assertEquals("2018/08/03", FormatUtils.getDate(c.getTime()));
        assertEquals(20180803L, FormatUtils.toDateNumber(t));
        assertEquals("2018-08-03 14:05", MyTimeUtil.getTimeString(t));
        assertEquals("08月03日 14:05", MyTimeUtil.getTimeString(t, 0));
        // For a date that is not close to today, modes 0 and 2 give the same text.
        assertEquals("08月03日 14:05", MyTimeUtil.getTimeString(t, 2));
        assertEquals("8月3日14点05分", MyTimeUtil.getReportTime(t));
        c = Calendar.getInstance();
        // From 9:07 today, the loop expects relative day words for today and the next two days.
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 7);
        String[] days = {"今天", "明天", "后天"};
        for (String day : days) {
            assertEquals(day + " 09:07", MyTimeUtil.getTimeString(c.getTimeInMillis(), 2));
            assertEquals(day + "9点07分", MyTimeUtil.getReportTime(c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The fourth day is out of relative range and falls back to FormatUtils.df.
        assertEquals(FormatUtils.df(c.getTimeInMillis()), MyTimeUtil.getTimeString(c.getTimeInMillis(), 2));
        assertEquals("", MyTimeUtil.getReportTime(null));
        // 125 minutes 59 seconds gives "2小时5分钟", so leftover seconds are dropped, not rounded.
        assertEquals("2小时5分钟", MyTimeUtil.getDurationString(125 * 60000L + 59000));
        assertEquals("59分钟", MyTimeUtil.getDurationString(59 * 60000L));
    }

    @Test
    public void complainUtilsReadsTheParamsLoginStored() {
        // Before any login screen has run, nothing is stored, and the empty string comes back.
        assertEquals("", ComplainUtils.initJsonData(RuntimeEnvironment.getApplication()));
        start(LoginAty.class);
        // LoginAty stores the parameters asynchronously, so the helper is polled until it returns
        // text.
        waitFor("the stored params", () -> !ComplainUtils.initJsonData(RuntimeEnvironment.getApplication()).isEmpty());
        CommonParamsBean bean = JSON.parseObject(ComplainUtils.initJsonData(RuntimeEnvironment.getApplication()), CommonParamsBean.class);
        assertEquals("辽宁省", bean.getData().getAddress_province().get(0).getCodeValue());
        assertEquals("沈阳市", bean.getData().getAddress_city().get(0).getCodeValue());
        assertEquals(4, bean.getData().getAddress_area().size());
    }
}
