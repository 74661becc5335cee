/*
 * Exercises the lost-and-found screens against RideServer's lostItems list. The first test covers
 * the paged list, search, the driver's own items and opening an item. The second marks an item
 * found and checks that it leaves the public list and search. The third posts an item through
 * IssueLostPassengerFrg, with a time taken from WheelAty, a picture served by a shadow
 * ContentResolver and the thank-you amount validated. It then checks the stored record and the
 * item page. Results between activities are forwarded by hand, since Robolectric does not deliver
 * them.
 */
package com.cynemex.taxicommon.module.lostcenter;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.home.HomeAty;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.WheelAty;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

public class LostCenterJobTest extends AppTest {

    @Test
    public void listsSearchesAndShowsMine() throws Exception {
        loginAs("13800000001");
        // This adds eleven items with ids 101 to 111 next to the ones already seeded. The count of
        // 13 asserted below needs more rows than one page holds.
        for (int i = 1; i <= 11; i++) {
            RideServer.state().getJSONArray("lostItems").add(JSONObject.parseObject("{\"id\":" + (100 + i) + ",\"title\":\"手套" + i + "\",\"loseOn\":0}"));
        }
        HomeAty home = start(HomeAty.class);
        click(home, R.id.item_more_lost_conter);
        CommonAty centre = follow(CommonAty.class);
        waitFor("the list", () -> texts(centre).contains("蓝色雨伞"));
        assertTrue(texts(centre).containsAll(List.of("黑色钱包", "感谢金 50元")));
        // The row's parent is the RecyclerView itself, which gives the test a handle for
        // scrolling.
        RecyclerView list = (RecyclerView) row(centre, "黑色钱包").getParent();
        // The scroll sits inside the poll so that it repeats until the list end triggers the next
        // page and the last added item appears.
        waitFor("the second page", () -> {
            list.scrollBy(0, 10000);
            return texts(centre).contains("手套11");
        });
        assertEquals(13, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        type(centre, R.id.lost_search_input, "雨伞");
        click(centre, R.id.lost_search_btn);
        waitFor("the search", () -> !texts(centre).contains("黑色钱包"));
        assertTrue(texts(centre).contains("蓝色雨伞"));
        // The header's right button switches to the driver's own items, which hold only the first
        // item and show a label for switching back.
        click(centre, R.id.header_right);
        waitFor("my items", () -> texts(centre).contains("黑色钱包") && !texts(centre).contains("蓝色雨伞"));
        assertTrue(texts(centre).contains("全部"));
        click(row(centre, "黑色钱包"));
        CommonAty info = follow(CommonAty.class);
        waitFor("the item", () -> texts(info).contains("黑色皮质钱包，内有身份证"));
    }

    @Test
    public void driverMarksItemFound() throws Exception {
        loginAs("13800000001");
        // No item has id 999, so the info page loads nothing.
        CommonAty.callIntent(RuntimeEnvironment.getApplication(), LostInfoFrg.class, LostInfoFrg.getBundle(999));
        CommonAty none = follow(CommonAty.class);
        click(none, R.id.btn_found_tell_driver);
        // With no item loaded, pressing the button must not raise a confirmation dialog.
        assertNull("no item, no confirmation", dialog());
        CommonAty.callIntent(RuntimeEnvironment.getApplication(), LostInfoFrg.class, LostInfoFrg.getBundle(1));
        CommonAty info = follow(CommonAty.class);
        waitFor("the item", () -> texts(info).containsAll(List.of("黑色钱包", "陈先生", "黑色皮质钱包，内有身份证")));
        click(info, R.id.btn_found_tell_driver);
        click(dialog().findViewById(R.id.base_ok));
        waitFor("the found reply", () -> "已经联系到失主".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sets the first stored item's status to 1 on the server.
        assertEquals(1, RideServer.state().getJSONArray("lostItems").getJSONObject(0).getIntValue("_status"));
        assertTrue(info.isFinishing());
        CommonAty centre = open(LostCenterFrg.class);
        waitFor("the list", () -> texts(centre).contains("蓝色雨伞"));
        assertFalse(texts(centre).contains("黑色钱包"));
        type(centre, R.id.lost_search_input, "钱包");
        click(centre, R.id.lost_search_btn);
        // A search for the found item's name now yields the empty view, so found items are
        // filtered out of search as well.
        waitFor("the empty search", () -> centre.findViewById(R.id.tvEmpty).isShown());
        assertFalse(texts(centre).contains("黑色钱包"));
    }

    @Test
    public void passengerPostsLostItemWithPicture() throws Exception {
        loginAs("13800000001");
        CommonAty issue = open(IssueLostPassengerFrg.class);
        type(issue, R.id.et_issue_name, "黑色背包");
        type(issue, R.id.et_issue_desc, "双肩包");
        // The publish button stays disabled until a lost time is chosen, even with name and
        // description filled.
        assertFalse(issue.findViewById(R.id.btn_issue).isEnabled());
        click(issue, R.id.et_issue_time);
        WheelAty wheel = follow(WheelAty.class);
        ViewGroup wheels = wheel.findViewById(R.id.wheel_container);
        ((NumberPicker) wheels.getChildAt(0)).setValue(1);
        ((NumberPicker) wheels.getChildAt(1)).setValue(3);
        click(wheel, R.id.wheel_ok);
        shadowOf(issue).receiveResult(wheel.getIntent(), shadowOf(wheel).getResultCode(), shadowOf(wheel).getResultIntent());
        assertEquals("昨天 下午", text(issue, R.id.et_issue_time));
        assertTrue(issue.findViewById(R.id.btn_issue).isEnabled());
        click(issue, R.id.et_issue_time);
        ViewGroup again = follow(WheelAty.class).findViewById(R.id.wheel_container);
        // Reopening the wheel starts from the previous choice, so the chosen indexes are carried
        // in the request.
        assertEquals(List.of(1, 3), List.of(((NumberPicker) again.getChildAt(0)).getValue(), ((NumberPicker) again.getChildAt(1)).getValue()));
        click(issue, R.id.img_issue);
        // This captures the image-pick request, so the reply below can be matched to it.
        Intent pick = shadowOf(issue).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // A real 40×30 PNG is registered under the content URI, so the app can decode whatever it
        // reads from that URI.
        shadowOf(issue.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(issue).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // 10001 is one over the upper bound of 10000.
        type(issue, R.id.et_issue_gold, "10001");
        click(issue, R.id.btn_issue);
        assertEquals("感谢金只能在0到10000之间", ShadowToast.getTextOfLatestToast());
        // This value is beyond int range and must be reported with the same range toast.
        // toastAfter reads only the toast raised by this click, since the previous toast has the
        // same text.
        type(issue, R.id.et_issue_gold, "99999999999");
        assertEquals("感谢金只能在0到10000之间", toastAfter(() -> click(issue, R.id.btn_issue)));
        type(issue, R.id.et_issue_gold, "20");
        click(issue, R.id.btn_issue);
        CommonAty info = follow(CommonAty.class);
        // Index 2 is the new record, placed after the two items seeded before this test.
        JSONObject item = RideServer.state().getJSONArray("lostItems").getJSONObject(2);
        assertEquals(List.of("黑色背包", "双肩包", "张建国", "下午", 20), List.of(item.get("title"), item.get("content"), item.get("name"), item.get("bucket"), item.get("gold")));
        assertTrue(item.getString("pic").contains("/upload/"));
        // Choosing yesterday stores local midnight of the day before today, not the current time
        // minus a day.
        assertEquals(LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), item.getLongValue("loseOn"));
        assertEquals("您发布的物品推送完成~", ShadowToast.getTextOfLatestToast());
        waitFor("the item page", () -> texts(info).contains("黑色背包"));
        ImageView photo = info.findViewById(R.id.img_found);
        waitFor("the picture", () -> photo.getDrawable() != null);
        // The click repeats on each poll, because the enlarged view can only open once the picture
        // has loaded.
        waitFor("the zoomed picture", () -> {
            photo.performClick();
            return info.findViewById(R.id.photo_view).getVisibility() == View.VISIBLE;
        });
        click(info, R.id.photo_view);
        // Hiding the enlarged view is not immediate, so one second of idle time passes before its
        // visibility is read.
        idleFor(1000);
        assertEquals(View.GONE, info.findViewById(R.id.photo_view).getVisibility());
    }

    /** The list row holding the text. */
    private static View row(Activity activity, String text) {
        // find locates the view carrying the text anywhere in the window.
        View v = find(activity.getWindow().getDecorView(), text);
        // This climbs from the text view until it reaches the direct child of a RecyclerView,
        // which is the whole row.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
