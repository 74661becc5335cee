/*
 * Drives the driver app's "my" tab against the RideServer fake: a seeded driver record is read
 * back through the tab header, and each cell is clicked to check which screen follows. The static
 * AppHarness helpers supply start, click, follow and waitFor; waitFor polls until its condition
 * holds, so the assertions after it see data the server has already delivered. A logged-out driver
 * and a driver in audit cover the other header states, together with the lottery flag the server
 * sends and the app keeps in SPUtil.
 */
package com.cynemex.driver.module.my;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.cynemex.base.utils.SPUtil;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.login.LoginAty;
import com.cynemex.driver.module.message.MessageFrg;
import com.cynemex.driver.module.myincome.MyIncomeFrg;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.module.driverinfo.DriverInfoFrg;
import com.cynemex.taxicommon.view.CommonAty;

import org.junit.Test;

import java.util.List;

import rideserver.RideServer;

public class MyJobTest extends AppTest {

    @Test
    public void myTabShowsDriverAndOpensLotteryAndDriverCard() throws Exception {
        loginAs("13800000001");
        // The order count is set on the server record before HomeAty starts, so 127 must travel
        // through the app's driver request to appear in the header and later as a count with a
        // unit on the driver card.
        RideServer.driver("13800000001").put("successNum", 127);
        HomeAty home = start(HomeAty.class);
        click(home, R.id.tb_home_indicator_my);
        // Waits for both the header text and the stored lottery flag, because the lottery cell's
        // visibility is checked next and only shows when the flag is "1".
        waitFor("the driver header", () -> texts(home).contains("订单数127") && "1".equals(SPUtil.getInstance().getData("lottery")));
        List<String> seen = texts(home);
        assertTrue(seen.toString(), seen.containsAll(List.of("张建国", "4.8", "116.50")));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cell_my_lottery).getVisibility());

        click(home, R.id.cell_my_lottery);
        WebAty web = follow(WebAty.class);
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page URL must carry isDriver=1 and the token stored at login, so any change to how
        // the token is kept breaks this match.
        assertTrue(url, url.endsWith("/lottery/index?isDriver=1&token=" + SPUtil.getInstance().getToken()));
        assertTrue(texts(web).contains("我的抽奖"));

        click(home, R.id.cell_my_bell);
        assertTrue(fragment(follow(CommonAty.class)) instanceof MessageFrg);
        click(home, R.id.cell_my_income);
        assertTrue(fragment(follow(CommonAty.class)) instanceof MyIncomeFrg);

        click(home, R.id.lay_my_head);
        CommonAty card = follow(CommonAty.class);
        waitFor("the driver card", () -> texts(card).contains("127单"));
        assertTrue(fragment(card) instanceof DriverInfoFrg);
        assertTrue(texts(card).toString(), texts(card).containsAll(List.of("张建国", "4.8分", "辽A10001", "沈阳顺达出租汽车公司")));
    }

    @Test
    public void headerAsksForLoginWhenLoggedOut() throws Exception {
        HomeAty home = start(HomeAty.class);
        click(home, R.id.tb_home_indicator_my);
        click(home, R.id.lay_my_head);
        follow(LoginAty.class);
    }

    @Test
    public void driverInAuditSeesTheFlagAndAClosedLotteryIsHidden() throws Exception {
        // The server's "0" is set first and a local "1" is stored after login, so the wait below
        // only passes once the server's answer has overwritten the local value.
        RideServer.state().put("lottery", "0");
        loginAs("13800000002");
        SPUtil.getInstance().setData("lottery", "1");
        HomeAty home = start(HomeAty.class);
        click(home, R.id.tb_home_indicator_my);
        waitFor("the lottery flag", () -> "0".equals(SPUtil.getInstance().getData("lottery")));
        List<String> seen = texts(home);
        assertTrue(seen.toString(), seen.contains("李卫东") && seen.contains("资料审核中"));
        assertEquals(View.GONE, home.findViewById(R.id.rb_my_stars).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tx_evaluate_desc).getVisibility());
        // INVISIBLE rather than GONE, so the hidden lottery cell keeps its space while the stars
        // and rating text collapse.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.cell_my_lottery).getVisibility());
    }
}
