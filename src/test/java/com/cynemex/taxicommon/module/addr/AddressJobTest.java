/*
 * Runs the address picker AddressAty through its three uses. The first test picks a searched place
 * and expects it listed as recent when the picker reopens. The second saves a home address on
 * RideServer and has it returned to the picker that asked. The third recreates the picker from a
 * saved Bundle. A plain Activity acts as the caller so that each result can be read through
 * Robolectric shadows.
 */
package com.cynemex.taxicommon.module.addr;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.login.LoginAty;
import com.cynemex.taxicommon.data.entity.AddressInfo;
import com.cynemex.taxicommon.data.entity.AddressType;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rideserver.RideServer;

public class AddressJobTest extends AppTest {

    @Test
    public void picksSearchedPlaceAndKeepsItRecent() throws Exception {
        Activity caller = start(Activity.class);
        AddressAty.actionStart(caller, AddressType.EndAddr);
        AddressAty picker = follow(AddressAty.class);
        // With nobody logged in, the home shortcut leads to the login screen rather than to a
        // second picker.
        click(picker, R.id.layHome);
        assertEquals(LoginAty.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
        type(picker, R.id.addr_input_edit, "火车");
        waitFor("the places", () -> texts(picker).contains("厦门火车站"));
        // The search keeps only matching places in the expected city, so a same-named station
        // elsewhere must not appear.
        assertTrue(!texts(picker).contains("福州火车站"));
        click(firstRow(picker));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        AddressInfo addr = (AddressInfo) shadowOf(picker).getResultIntent().getSerializableExtra("PARAMS");
        // All four fields are compared in one list equality; the coordinates are autoboxed to
        // Double and compared exactly.
        assertEquals(List.of("厦门火车站", "思明区厦禾路900号", 24.4734, 118.1249), List.of(addr.getAddress(), addr.getDetail(), addr.getLat(), addr.getLng()));
        // Reopening as a start-address picker still lists the place, so the recent history is
        // shared across picker types.
        AddressAty.actionStart(caller, AddressType.StartAddr);
        AddressAty again = follow(AddressAty.class);
        assertTrue(texts(again).contains("厦门火车站"));
    }

    @Test
    public void savesHomeOnServer() throws Exception {
        loginAs("13800000001");
        Activity caller = start(Activity.class);
        AddressAty.actionStart(caller, AddressType.StartAddr);
        AddressAty picker = follow(AddressAty.class);
        // Now logged in, the same shortcut opens a nested picker for choosing the home address.
        click(picker, R.id.layHome);
        AddressAty home = follow(AddressAty.class);
        type(home, R.id.addr_input_edit, "鼓浪屿");
        waitFor("the places", () -> texts(home).contains("鼓浪屿"));
        click(firstRow(home));
        // Saving goes to the server first, so the nested picker finishes only after the reply.
        waitFor("the saved home", () -> home.isFinishing());
        JSONObject saved = RideServer.driver("13800000001").getJSONObject("_home");
        assertEquals(List.of("鼓浪屿", "思明区鼓浪屿", "厦门市"), List.of(saved.get("title"), saved.get("address"), saved.get("city")));
        // Robolectric does not pass results between activities by itself, so the home picker's
        // result is handed to the first picker here. The first picker then finishes and forwards
        // the chosen address.
        shadowOf(picker).receiveResult(home.getIntent(), shadowOf(home).getResultCode(), shadowOf(home).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals("鼓浪屿", ((AddressInfo) shadowOf(picker).getResultIntent().getSerializableExtra("PARAMS")).getAddress());
        AddressAty.actionStart(caller, AddressType.EndAddr);
        AddressAty next = follow(AddressAty.class);
        // A fresh picker marks home as selected, showing that it learned of the saved home.
        assertTrue(next.findViewById(R.id.tvHome).isSelected());
    }

    @Test
    public void pickerComesBackAfterTheProcessWasKilled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressAty.class).putExtra("PARAMS", AddressType.EndAddr);
        Bundle saved = new Bundle();
        // This first instance only fills the Bundle. The second is built from the same intent and
        // the saved state, as after the process was killed, and must still show the end-address
        // hint.
        Robolectric.buildActivity(AddressAty.class, intent).setup().saveInstanceState(saved);
        AddressAty again = Robolectric.buildActivity(AddressAty.class, intent).setup(saved).get();
        assertEquals(again.getString(R.string.hint_select_end), ((TextView) again.findViewById(R.id.addr_input_edit)).getHint().toString());
    }

    private static View firstRow(Activity a) {
        // Returns the first laid-out row, which is the top search result.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0);
    }
}
