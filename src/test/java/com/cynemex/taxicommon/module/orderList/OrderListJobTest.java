/*
 * Checks the My trips list opened from the home screen against RideServer's orders. The first test
 * checks each row's status, deletes the cancelled trip and opens the completed one. The second
 * checks paging of ten at a time. trips opens the screen, rows waits for the first laid-out rows,
 * and status reads the status text of a visible row.
 */
package com.cynemex.taxicommon.module.orderList;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.taxicommon.module.order.OrderDetailAty;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.Arrays;

import org.junit.Test;

import rideserver.RideServer;

/** My trips (OrderListFrg), opened from the My tab through CommonAty.callIntent. */
public class OrderListJobTest extends AppTest {

    @Test
    public void tripsAreListedOpenedAndDeleted() throws Exception {
        loginAs("13800000001");
        // Assigning 1001 puts a taken trip at the top, above the seeded completed 901 and
        // cancelled 902.
        assign("1001", 2, "13800000001");
        CommonAty list = trips();
        RecyclerView rv = rows(list);
        assertEquals(Arrays.asList("已接单", "已完成", "已取消"), Arrays.asList(status(rv, 0), status(rv, 1), status(rv, 2)));
        // Only finished rows offer delete, so the taken trip's button is hidden.
        assertFalse(rv.getChildAt(0).findViewById(R.id.order_item_delete).isShown());
        click(rv.getChildAt(2).findViewById(R.id.order_item_delete));
        click(dialog().findViewById(R.id.base_ok));
        // Deletion is a server flag on 902, and the row is removed only after the reply.
        waitFor("the delete", () -> RideServer.order("902").getBooleanValue("_deleted"));
        waitFor("the row gone", () -> rv.getChildCount() == 2);
        assertFalse(texts(list).contains("已取消"));
        // With 902 gone, row 1 is 901, and its detail must open with that id.
        click(rv.getChildAt(1));
        OrderDetailAty detail = follow(OrderDetailAty.class);
        assertEquals("901", detail.getOrderId());
        waitFor("the detail", () -> texts(detail).contains("已完成"));
    }

    @Test
    public void moreTripsComeInPagesOfTen() throws Exception {
        loginAs("13800000001");
        for (int i = 0; i < 10; i++) {
            // Ten clones of 901 get ids 700 to 709, each created one millisecond earlier than the
            // last. That makes 12 trips, so the first page holds 10 and the second 2.
            JSONObject o = RideServer.order("901").clone();
            o.put("id", "70" + i);
            o.put("createdOn", o.getLongValue("createdOn") - i);
            RideServer.state().getJSONArray("orders").add(o);
        }
        RecyclerView rv = rows(trips());
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.scrollToPosition(9);
        rv.scrollBy(0, 2000);
        waitFor("the next page", () -> rv.getAdapter().getItemCount() == 12);
        // A further scroll after the last short page must not fetch again, so the count stays 12.
        rv.scrollBy(0, 2000);
        idleFor(1000);
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    private static CommonAty trips() {
        click(start(HomeAty.class), R.id.cell_my_trip);
        return follow(CommonAty.class);
    }

    private static RecyclerView rows(CommonAty trips) {
        RecyclerView rv = list(trips);
        // The list fills asynchronously, so callers get it only once rows are laid out.
        waitFor("the trips", () -> rv.getChildCount() > 0);
        return rv;
    }

    private static String status(RecyclerView rv, int i) {
        // Child index equals list position only while the list is scrolled to the top.
        return ((TextView) rv.getChildAt(i).findViewById(R.id.order_item_status)).getText().toString();
    }
}
