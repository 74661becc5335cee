/*
 * Checks the avatar flow of the driver info screen opened from settings. The pick request goes out
 * as ACTION_GET_CONTENT and a local file comes back as its result. The app then uploads it, the
 * fake server stores it, and the screen reloads it through Glide. The stored picture is fetched
 * back from the URL on the driver record, so both the upload and the saved image size are
 * verified.
 */
package com.cynemex.driver.module.myInfo;

import static com.cynemex.driver.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cynemex.driver.AppTest;
import com.cynemex.driver.R;
import com.cynemex.driver.module.settting.SettingFrg;
import com.cynemex.taxicommon.view.CommonAty;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rideserver.RideServer;

public class MyInfoJobTest extends AppTest {

    @Test
    public void pickedAvatarIsUploadedStoredAndShown() throws Exception {
        loginAs("13800000001");
        click(open(SettingFrg.class), R.id.setting_my_info);
        CommonAty info = follow(CommonAty.class);
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("张建国", "13800000001", "辽A10001", "沈阳顺达出租汽车公司")));
        ImageView head = info.findViewById(R.id.img_my_info_head);
        // Before any upload the head shows a drawable not loaded by Glide, which makes the later
        // switch to GlideDrawable the sign that the new avatar arrived.
        assertFalse(head.getDrawable() instanceof GlideDrawable);

        click(info, R.id.setting_my_head);
        Intent request = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // receiveResult hands the file URI back to the info activity as if the picker had answered
        // with RESULT_OK.
        shadowOf(info).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        waitFor("the upload", () -> "头像设置成功".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL(RideServer.driver("13800000001").getString("userPic")).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(30, stored.getWidth());
            assertEquals(30, stored.getHeight());
        }
        waitFor("the new avatar", () -> head.getDrawable() instanceof GlideDrawable);
    }
}
