/*
 * Covers the settings screen: logging out from the confirm dialog, both with the server reachable
 * and with it stopped, and the keep-screen-on switch with the update check. logOut is the shared
 * path. It confirms the dialog and checks that the app is back at LoginAty with an empty token, no
 * driver info and the success toast. The tests around it add what the server and the home screen
 * show.
 */
package com.cynemex.driver.module.settting;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;

import com.cynemex.base.utils.SPUtil;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.models.UserModel;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.login.LoginAty;
import com.cynemex.taxicommon.config.Urls;
import com.cynemex.taxicommon.view.CommonAty;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

public class SettingJobTest extends AppTest {

    @Test
    public void logoutEndsTheShiftAndTheSessionOnTheServerAndInTheApp() throws Exception {
        HomeAty home = onDuty("13800000001");
        CommonAty setting = open(SettingFrg.class);
        String token = SPUtil.getInstance().getToken();
        logOut(setting);
        // Logging out while on duty must clear both the app's running state and the server's
        // _onDuty flag.
        assertFalse(HomeAty.isRunning || RideServer.driver("13800000001").getBooleanValue("_onDuty"));
        assertTrue(home.isFinishing());
        // The token saved before logout now gets a 401 from the server, so the session ended there
        // too.
        assertTrue(post(Urls.get_userinfo_url(), "isDriver=1&token=" + token).contains("\"errCode\":401"));
    }

    @Test
    public void logoutStillEndsTheSessionInTheAppWhenTheServerIsUnreachable() throws Exception {
        loginAs("13800000001");
        CommonAty setting = open(SettingFrg.class);
        // With the server stopped, logOut's checks must still pass, so the app ends its local
        // session whatever the server answers.
        RideServer.stop();
        logOut(setting);
    }

    @Test
    public void keepScreenOnAndUpdateCheck() throws Exception {
        loginAs("13800000001");
        CommonAty setting = open(SettingFrg.class);
        assertTrue(setting.findViewById(R.id.tvNo).isShown() && !setting.findViewById(R.id.tvYes).isShown());
        click(setting, R.id.swItem);
        assertTrue(((Switch) setting.findViewById(R.id.swItem)).isChecked() && setting.findViewById(R.id.tvYes).isShown());
        assertEquals(View.INVISIBLE, setting.findViewById(R.id.tvNo).getVisibility());
        start(HomeAty.class);
        // Starting HomeAty with the switch on must take a wake lock and hold it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Opening settings again shows the switch still on, so the choice is stored and not only
        // kept in the view.
        assertTrue(((Switch) open(SettingFrg.class).findViewById(R.id.swItem)).isChecked());

        click(setting, R.id.setting_update);
        assertEquals("你已经是最新版了", ShadowToast.getTextOfLatestToast());
    }

    /** Confirms the logout and checks what the driver is left with. */
    private static void logOut(CommonAty setting) {
        click(setting, R.id.btn_logout);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定退出登录？"));
        click(dialog().findViewById(R.id.base_ok));
        follow(LoginAty.class);
        assertTrue(setting.isFinishing());
        assertEquals("", SPUtil.getInstance().getToken());
        assertNull(UserModel.getInstance().getDriverInfo());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }
}
