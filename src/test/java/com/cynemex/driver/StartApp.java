/*
 * Drives the app from launch to the on-duty home screen in one Robolectric test against the server
 * replacement, showing each screen on the way: splash, guide, login, home and home on duty. Native
 * graphics mode and the fixed screen qualifiers give the views a real size and drawing. The server
 * is stopped in a finally block even when a wait fails.
 */
package com.cynemex.driver;

import static com.cynemex.driver.AppHarness.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.cynemex.driver.module.guide.GuideAty;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.login.LoginAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import rideserver.RideServer;

/**
 * The start command (mvn test -Dtest=StartApp): runs the app under Robolectric against the server replacement,
 * playing the driver's part from the launcher to the home screen, logged in and on duty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        RideServer.start();
        try {
            Activity splash = launch();
            ImageView picture = (ImageView) splash.findViewById(R.id.launch_bg);
            // A ColorDrawable counts as not loaded yet, so the wait lasts until the real splash
            // image is set.
            waitFor("the splash picture", () -> picture.getDrawable() != null && !(picture.getDrawable() instanceof ColorDrawable));
            show(splash, "1-splash");
            grantPermissions(splash);
            // Idling 2100 ms of looper time lets the splash hand over to the guide that follow
            // picks up next.
            idleFor(2100);

            GuideAty guide = follow(GuideAty.class);
            waitFor("the guide picture", () -> ((ImageView) guide.findViewById(R.id.img_guide)).getDrawable() != null);
            show(guide, "2-guide");
            click(guide, R.id.textView_skip);

            // Skipping the guide opens home first, which is followed past to the login screen.
            follow(HomeAty.class);
            LoginAty loginAty = follow(LoginAty.class);
            show(loginAty, "3-login");
            type(loginAty, R.id.et_phone, "13800000001");
            type(loginAty, R.id.et_login_password, "123456");
            click(loginAty, R.id.cb_login_agree);
            click(loginAty, R.id.btn_login);

            HomeAty home = follow(HomeAty.class);
            waitFor("the home messages", () -> texts(home).contains("系统消息"));
            show(home, "4-home");
            click(home, R.id.tvSwitch);
            waitFor("the driver on duty", () -> HomeAty.isRunning && RideServer.socketOpen("13800000001"));
            show(home, "5-on-duty");
        } finally {
            RideServer.stop();
        }
    }
}
