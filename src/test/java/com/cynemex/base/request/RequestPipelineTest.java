/*
 * Sends requests through RequestUtil.request to the RideServer the tests run and checks which
 * RequestCallback method each reply reaches. A success or a fail is parsed into the requested bean
 * class and carries the caller's tag and Config. A network error arrives as a fail with a message
 * bean, and a stale token arrives as requestTokenInvalid and is followed by logout. The last test
 * checks that request params drop nulls and gain the login token.
 */
package com.cynemex.base.request;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.SPUtil;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.module.home.VersionBean;
import com.cynemex.driver.module.login.LoginAty;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.data.bean.DriverBean;
import com.cynemex.taxicommon.module.lostcenter.LostCenterFrg;
import com.cynemex.taxicommon.view.CommonAty;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

public class RequestPipelineTest extends AppTest {

    /** What one request handed to its callback. */
    private static class Outcome implements RequestCallback {
        String how;
        RequestBean bean;
        Config config;
        String msg;

        Outcome(String url, RM method, Class<? extends RequestBean> clz, Map<String, String> params, Config config) {
            // Every request carries the tag "T" so that tests can check it is copied onto the
            // parsed bean.
            RequestUtil.request(RequestUtil.getQueue(), "T", url, method, clz, params, this, config);
            // Blocks until one of the callbacks has set how, so all fields are filled when the
            // constructor returns.
            waitFor("the reply of " + url, () -> how != null);
        }

        public void requestSuccess(RequestBean bean, Config config) {
            set("success", bean, config, null);
        }

        public void requestFail(RequestBean bean, Config config) {
            set("fail", bean, config, null);
        }

        public void requestTokenInvalid(String msg, Config config) {
            set("tokenInvalid", null, config, msg);
        }

        private void set(String how, RequestBean bean, Config config, String msg) {
            this.how = how;
            this.bean = bean;
            this.config = config;
            this.msg = msg;
        }
    }

    @Test
    public void repliesReachTheCallerParsedIntoItsClassWithItsConfig() {
        Config config = new Config(false, false);
        Outcome ok = new Outcome(Urls.driver_login(), RM.POST, DriverBean.class, Map.of("mobile", "13800000001", "password", "123456"), config);
        assertEquals("success", ok.how);
        // assertSame shows that the callback hands back the very Config instance the caller
        // passed.
        assertSame(config, ok.config);
        assertEquals("T", ok.bean.getRequestTag());
        assertEquals("张建国", ((DriverBean) ok.bean).getData().getName());
        // This login is answered with error code 2011, yet it still arrives as a DriverBean with
        // its data parsed.
        Outcome fail = new Outcome(Urls.driver_login(), RM.POST, DriverBean.class, Map.of("mobile", "13800000004", "password", "123456"), config);
        assertEquals("fail", fail.how);
        assertSame(config, fail.config);
        assertEquals(2011, fail.bean.getErrCode());
        assertEquals("赵立新", ((DriverBean) fail.bean).getData().getName());
        Outcome get = new Outcome(Urls.version(), RM.GET, VersionBean.class, Map.of("versionCode", "279", "terminal", "2"), config);
        assertEquals(1, ((VersionBean) get.bean).getData().getIsNew());
    }

    @Test
    public void networkErrorReachesRequestFailWithTag() throws Exception {
        // With the server stopped, the request fails in transport. The callback still receives a
        // bean of the requested class, carrying the tag and a fixed network-error message.
        RideServer.stop();
        Config config = new Config();
        Outcome out = new Outcome(Urls.driver_login(), RM.POST, DriverBean.class, Map.of("mobile", "13800000001"), config);
        assertEquals("fail", out.how);
        assertSame(config, out.config);
        assertTrue(out.bean instanceof DriverBean);
        assertEquals("T", out.bean.getRequestTag());
        assertEquals("网络异常，请稍后重试", out.bean.getMessage());
    }

    @Test
    public void staleTokenEndsTheLogin() throws Exception {
        // The test starts logged out; loginAs stores a real token, which is then overwritten with
        // one the server rejects.
        assertFalse(LoginUtil.isLogin());
        loginAs("13800000001");
        assertTrue(LoginUtil.isLogin());
        SPUtil.getInstance().setToken("stale");
        Config config = new Config();
        Outcome out = new Outcome(Urls.get_userinfo_url(), RM.POST, DriverBean.class, Map.of("isDriver", "1"), config);
        assertEquals("tokenInvalid", out.how);
        assertSame(config, out.config);
        assertEquals("登录已失效，请重新登录", out.msg);
        // A screen is opened, and the test waits for the login state to drop. It then checks the
        // latest toast and that the screen's next started activity is LoginAty.
        CommonAty centre = open(LostCenterFrg.class);
        waitFor("the logout", () -> !LoginUtil.isLogin());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginAty.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paramsDropNullsAndCarryTheToken() throws Exception {
        RequestParams params = new RequestParams.Builder().putParam("a", null).putParam("n", 3).putParam("d", 1.5).build();
        // The null-valued param is dropped and numbers become their string forms; while logged
        // out, no token is added.
        assertEquals(Map.of("n", "3", "d", "1.5"), RequestUtil.formParams(params.getParams()));
        String token = loginAs("13800000001").getData().getUserToken();
        // After login the same params also carry the stored user token.
        assertEquals(Map.of("n", "3", "d", "1.5", "token", token), RequestUtil.formParams(params.getParams()));
    }
}
