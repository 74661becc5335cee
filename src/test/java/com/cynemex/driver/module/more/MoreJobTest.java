/*
 * Tests the entries of the home screen's "more" section for a driver who is logged in: share,
 * help, feedback and about. The share entry follows the remote config parsed by ParseUtils. Once
 * open is set to 0 on the server and the config is downloaded again, a click hides the entry
 * instead of opening the web page. Help, feedback and the config come from RideServer's state, so
 * the tests check results there as well as on screen.
 */
package com.cynemex.driver.module.more;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.taxicommon.module.common.WebAty;
import com.cynemex.taxicommon.utils.androidconfig.ConfigManager;
import com.cynemex.taxicommon.utils.androidconfig.ParseUtils;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

public class MoreJobTest extends AppTest {

    @Test
    public void shareEntryFollowsRemoteConfig() throws Exception {
        loginAs("13800000001");
        start(HomeAty.class);
        // The first home screen is used only until the config has loaded; the second is built
        // after it is present.
        waitFor("the remote config", () -> ParseUtils.getInstance().getMyConfig() != null);
        HomeAty home = start(HomeAty.class);
        View share = home.findViewById(R.id.item_more_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        click(share);
        WebAty web = follow(WebAty.class);
        // The share page gets the driver flag and the driver's phone through the PARAMS extra.
        assertEquals("https://www.ride-service.example/api/share.html?isDriver=1&mobile=13800000001", web.getIntent().getStringExtra("PARAMS"));
        assertTrue(texts(web).contains("邀请好友"));
        // Closing the feature in the server's config and downloading again changes the parsed
        // config without restarting home.
        RideServer.state().getJSONObject("config").put("open", 0);
        ConfigManager.getInstance().downloadFile(home);
        waitFor("the closed config", () -> ParseUtils.getInstance().getMyConfig().getOpen() == 0);
        // With open at 0, the click hides the entry and starts no activity.
        click(share);
        assertEquals(View.GONE, share.getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void helpListsServerEntries() throws Exception {
        loginAs("13800000001");
        HomeAty home = start(HomeAty.class);
        click(home, R.id.item_more_help);
        CommonAty help = follow(CommonAty.class);
        waitFor("the help entries", () -> texts(help).containsAll(List.of("如何出车接单？", "如何提现？", "忘记密码怎么办？")));
        // The second row is the withdrawal question, whose answer screen is checked next.
        click(((RecyclerView) help.findViewById(R.id.recyclerView)).getChildAt(1));
        CommonAty text = follow(CommonAty.class);
        assertTrue(texts(text).containsAll(List.of("如何提现？", "在“我的收入”中点击“提现”，填写银行卡号与金额。")));
        click(help, R.id.help_guide);
        // The guide button on the help screen opens the driver help page in WebAty.
        assertEquals("https://www.ride-service.example/api/driHelp.html", follow(WebAty.class).getIntent().getStringExtra("PARAMS"));
    }

    @Test
    public void feedbackIsStoredOnServer() throws Exception {
        loginAs("13800000001");
        HomeAty home = start(HomeAty.class);
        click(home, R.id.item_more_feedback);
        CommonAty feedback = follow(CommonAty.class);
        click(feedback, R.id.feedback_submit);
        // An empty submit is refused locally with a toast, before anything reaches the server.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The padded text is stored on the server without its surrounding spaces, as asserted
        // below.
        type(feedback, R.id.feedback_content, " 导航偶尔卡顿 ");
        click(feedback, R.id.feedback_submit);
        // The screen finishes once the server has answered.
        waitFor("the reply", () -> feedback.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Exactly one feedback entry exists, so the empty submit sent nothing.
        assertEquals(1, RideServer.state().getJSONArray("feedback").size());
        assertEquals(List.of("13800000001", "导航偶尔卡顿"), List.of(RideServer.state().getJSONArray("feedback").getJSONObject(0).get("mobile"),
                RideServer.state().getJSONArray("feedback").getJSONObject(0).get("content")));
    }

    @Test
    public void aboutShowsVersionAndDialsService() throws Exception {
        loginAs("13800000001");
        HomeAty home = start(HomeAty.class);
        click(home, R.id.item_more_about);
        CommonAty about = follow(CommonAty.class);
        assertTrue(texts(about).containsAll(List.of("关于", "v 2.8", "联系我们")));
        // The WeChat row is hidden on this about screen.
        assertEquals(View.GONE, about.findViewById(R.id.about_wechat).getVisibility());
        click(about, R.id.about_call_us);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The contact button dials the number shown on the about screen.
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
