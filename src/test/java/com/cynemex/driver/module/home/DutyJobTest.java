/*
 * Goes on duty through the switch, checking the app's running flag, the server's _onDuty and the
 * socket, then off duty through its button, checking the server first and then the screen's return
 * to the switch.
 */
package com.cynemex.driver.module.home;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;

import org.junit.Test;

import rideserver.RideServer;

public class DutyJobTest extends AppTest {

    @Test
    public void goesOnAndOffDuty() throws Exception {
        loginAs("13800000001");
        HomeAty home = start(HomeAty.class);
        click(home, R.id.tvSwitch);
        waitFor("on duty", () -> HomeAty.isRunning && RideServer.driver("13800000001").getBooleanValue("_onDuty") && RideServer.socketOpen("13800000001"));
        assertTrue(texts(home).contains("听单中"));
        click(home, R.id.tvOffduty);
        waitFor("off duty", () -> !RideServer.driver("13800000001").getBooleanValue("_onDuty"));
        waitFor("the off-duty screen", () -> texts(home).contains("出车"));
        assertFalse(HomeAty.isRunning);
        assertTrue("the after-work switch is back", home.findViewById(R.id.laySwitch).isShown());
    }
}
