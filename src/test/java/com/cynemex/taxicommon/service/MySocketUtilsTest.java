/*
 * Checks that frames pushed by RideServer over the app's socket reach a registered Handler as
 * parsed MsgBaseBean objects. A new-order frame is checked first, then a system message, in
 * arrival order.
 */
package com.cynemex.taxicommon.service;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cynemex.driver.AppTest;
import com.cynemex.taxicommon.data.bean.MsgBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rideserver.RideServer;

public class MySocketUtilsTest extends AppTest {

    @Test
    public void serverFramesReachTheHandlerAsParsedMessages() throws Exception {
        List<Message> got = new ArrayList<>();
        // The listener is added before connecting so that the first frame cannot be missed.
        MySocketUtils.getInstance().addListener(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the Looper recycles the original
                // after handleMessage returns.
                got.add(Message.obtain(msg));
            }
        });
        loginAs("13800000001");
        MySocketUtils.getInstance().connect(true);
        // The order is created only after the server sees the socket open, otherwise its frame
        // could be pushed with no connection to receive it.
        waitFor("the socket", () -> RideServer.socketOpen("13800000001"));
        String id = RideServer.createOrder(3, true);
        waitFor("the new-order frame", () -> got.size() == 1);
        MsgBaseBean order = (MsgBaseBean) got.get(0).obj;
        assertEquals(41, got.get(0).what);
        assertEquals("1", order.getType());
        assertTrue(order.isNormal());
        assertEquals(id, order.orderInfo.getId());
        assertEquals(3, (int) order.orderInfo.getOrderType());
        // The order was created with the booking flag, so its spoken report starts with the
        // booking prefix.
        assertTrue(order.getReport().startsWith("预约，"));
        RideServer.postSystemMessage("通知", "明日限行", "http://www.ride-service.example/api/n.html");
        waitFor("the system-message frame", () -> got.size() == 2);
        MsgBaseBean sys = (MsgBaseBean) got.get(1).obj;
        // A system message parses to type "7", with its text and link in the message and url
        // fields.
        assertEquals(List.of("7", "明日限行", "http://www.ride-service.example/api/n.html"), List.of(sys.getType(), sys.message, sys.url));
    }
}
