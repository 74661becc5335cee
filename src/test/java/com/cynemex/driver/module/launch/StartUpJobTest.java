/*
 * Runs the app's start-up under Robolectric in three cases. In the first, the splash gets all its
 * permissions and leads to the guide, home and login. In the second, a partial permission grant
 * closes the splash without opening any screen. In the third, an exception thrown on a background
 * thread ends up in the log instead of failing the run. The first test depends on its order: the
 * guide is skipped before the "first-open" preference is read, and the relaunch in the same test
 * sees that stored value.
 */
package com.cynemex.driver.module.launch;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cynemex.base.utils.SPUtil;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.guide.GuideAty;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.driver.module.login.LoginAty;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** §1.1: the launcher's splash, the guide on the first open only, then home, which sends a driver not logged in to login. */
public class StartUpJobTest extends AppTest {

    @Test
    public void firstOpenShowsTheGuideOnceThenHomeAndLogin() {
        Activity splash = launch();
        assertTrue(splash instanceof LaunchAty);
        grantPermissions(splash);
        // The second test shows the splash acting after more than 1900 ms but by 2100 ms from the
        // permission result, so 2100 ms carries the clock past that delay.
        idleFor(2100);
        GuideAty guide = follow(GuideAty.class);
        click(guide, R.id.textView_skip);
        follow(HomeAty.class);
        follow(LoginAty.class);
        // Skipping the guide stores "false" here, and the relaunch below relies on it.
        assertEquals("false", SPUtil.getInstance().getData("first-open"));

        launch();
        idleFor(2100);
        // With "first-open" already "false", the splash goes straight to home and the guide is not
        // shown again.
        assertTrue(next() instanceof HomeAty);
    }

    @Test
    public void partialGrantClosesTheApp() {
        Activity splash = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Only the first requested permission is granted in the shadow application, which matches
        // the GRANTED then DENIED results passed on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions[0]);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // 1900 ms and then 200 ms more bracket the splash delay: the screen is still open at 1900
        // ms and finishing at 2100 ms.
        idleFor(1900);
        assertFalse(splash.isFinishing());
        idleFor(200);
        assertTrue(splash.isFinishing());
        Intent started;
        // Drains every started intent; the permission request has no component, so any intent with
        // one would mean a screen was opened.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNull("only the permission request", started.getComponent());
        }
    }

    @Test
    public void crashOfAWorkerThreadIsOnlyLogged() throws Exception {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker crash");
        });
        worker.start();
        worker.join();
        idle();
        // Passes only if the worker's exception was logged under the "AndroidRuntime" tag with its
        // own message.
        assertTrue(ShadowLog.getLogsForTag("AndroidRuntime").stream()
                .anyMatch(l -> l.throwable != null && "worker crash".equals(l.throwable.getMessage())));
    }
}
