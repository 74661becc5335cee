/*
 * Phone-number helpers for dialling, format checks and masked display.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Phone numbers: dialling, checking, masking. */
public class PhoneUtils {
    /** Opens the dialer with the number; an empty number is ignored. */
    public static void skip(Context c, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(c instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNO(String s) {
        // The number is a 1, then a digit from 3 to 9, then nine digits: "13812345678" passes and
        // "12345678901" does not.
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    /** Masks the middle digits: "138****5678". */
    public static String halfCover(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 11) {
            return phone;
        }
        // Keeps the first three and last four characters, so a longer string such as
        // "+8613812345678" gives "+86****5678".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
