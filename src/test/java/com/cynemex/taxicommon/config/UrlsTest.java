/*
 * Checks that Urls.setHost rebuilds every URL getter. It finds the getters by reflection, so a new
 * getter is covered without editing the test.
 */
package com.cynemex.taxicommon.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;

public class UrlsTest {

    @Test
    public void setHostRebuildsEveryBase() throws Exception {
        Urls.setHost("www.ride-service.example/api");
        for (Method m : Urls.class.getDeclaredMethods()) {
            // This picks every static, no-argument method returning String, which are the URL
            // getters.
            if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 0 && m.getReturnType() == String.class) {
                String url = (String) m.invoke(null);
                assertTrue(m.getName() + " -> " + url, url.startsWith("https://www.ride-service.example/api/")
                        || url.startsWith("wss://www.ride-service.example/api/"));
            }
        }
        // The doubled "/api/api/" shows that each path is appended after the host's own path
        // segment.
        assertEquals("https://www.ride-service.example/api/api/driver/driverLogin", Urls.driver_login());
        assertEquals("wss://www.ride-service.example/api/api/webSocketServer", Urls.websocket_url());
    }
}
