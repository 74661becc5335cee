/*
 * Tests the message centre for a driver who is logged in. It covers the unread badge, the system
 * and pay tabs each holding a RecyclerView, and what a row opens: a text screen, a web page or the
 * income screen. The second test posts 18 more system messages so paging shows. Pages hold ten
 * rows, the badge reads 20, and the empty third page is answered by a toast without shrinking the
 * list. Pages are found through the child fragments of the screen's fragment, by their
 * K_IS_SYSTEM_MSG argument.
 */
package com.cynemex.driver.module.message;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.myincome.MyIncomeFrg;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.msg.TextFrg;
import com.cynemex.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

public class MessageJobTest extends AppTest {

    @Test
    public void messageCentreCountsAndOpensEachKindOfMessage() throws Exception {
        loginAs("13800000001");
        CommonAty aty = open(MessageFrg.class);
        waitFor("the count badge", () -> aty.findViewById(R.id.msg_tab_count).isShown());
        // For this driver the badge counts 3, matching the two system rows and the one pay row
        // checked below.
        assertEquals("3", text(aty, R.id.msg_tab_count));
        RecyclerView sys = list(page(aty, true));
        waitFor("system messages", () -> sys.getChildCount() == 2);

        click(row(sys, "春节期间出车的司机师傅请注意行车安全。"));
        CommonAty text = follow(CommonAty.class);
        // A system message with text opens a CommonAty that hosts TextFrg.
        assertTrue(fragment(text) instanceof TextFrg);
        assertTrue(texts(text).toString(), texts(text).contains("春节出车通知"));

        click(row(sys, "平台服务规则已更新，请查看。"));
        WebAty web = follow(WebAty.class);
        // A message with a link opens WebAty, which loads that address in its WebView.
        assertEquals("http://www.ride-service.example/api/rules.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(texts(web).contains("平台规则更新"));

        click(aty, R.id.msg_tab_pay);
        // Tapping the pay tab moves the pager to index 1 and moves the selection from the system
        // tab to the pay tab.
        assertEquals(1, ((ViewPager) aty.findViewById(R.id.msg_viewpager_container)).getCurrentItem());
        assertTrue(aty.findViewById(R.id.msg_tab_pay).isSelected() && !aty.findViewById(R.id.msg_tab_system).isSelected());
        RecyclerView pay = list(page(aty, false));
        waitFor("pay messages", () -> pay.getChildCount() == 1);
        click(row(pay, "乘客已线上支付52元"));
        assertTrue(fragment(follow(CommonAty.class)) instanceof MyIncomeFrg);
    }

    @Test
    public void pagesLoadTenAtATimeAndTheEndKeepsTheList() throws Exception {
        loginAs("13800000005");
        for (int i = 1; i <= 18; i++) {
            RideServer.postSystemMessage("通知" + i, "第" + i + "条通知", null);
        }
        CommonAty aty = open(MessageFrg.class);
        RecyclerView sys = list(page(aty, true));
        // Only the first ten of the 20 messages are loaded at first.
        waitFor("the first page", () -> sys.getAdapter().getItemCount() == 10);
        assertEquals("20", text(aty, R.id.msg_tab_count));
        // Scrolling far past the end asks for the next page, which fills the list to 20.
        sys.scrollBy(0, 100000);
        waitFor("the second page", () -> sys.getAdapter().getItemCount() == 20);
        // The toast count taken before the next load, so the wait ends only on a new toast.
        int toasts = ShadowToast.shownToastCount();
        // Scrolling up and down again triggers one more load; with all 20 shown, page 3 is empty
        // and only a toast answers.
        sys.scrollBy(0, -100000);
        sys.scrollBy(0, 100000);
        waitFor("the answer for page 3", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("没更多消息", ShadowToast.getTextOfLatestToast());
        assertEquals(20, sys.getAdapter().getItemCount());
    }

    /** The view of the system or the pay messages page. */
    private static View page(CommonAty aty, boolean system) {
        for (Fragment f : fragment(aty).getChildFragmentManager().getFragments()) {
            // Pages are told apart by their argument, not by their order; if no child fragment
            // matches, the test fails.
            if (f.getArguments().getBoolean("K_IS_SYSTEM_MSG") == system) {
                return f.getView();
            }
        }
        throw new AssertionError("no page");
    }
}
