/*
 * Runs one runtime-permission round. getPermissionTool wraps a listener, and
 * checkAndRequestPermission stores the permissions asked for. It then either reports at once or
 * asks the system for the missing ones. The activity must pass its permission and activity results
 * to the tool, which checks the stored list again and tells the listener.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions: the tool asks for the missing ones and tells its listener the outcome. */
public class PermissionUtil {
    /**
     * Marks results as belonging to this tool; both result methods ignore any other code.
     */
    private static final int REQUEST_CODE = 0x5e;

    public interface PermissionListener {
        void allGranted();

        void partiallyGranted(String... notGrantedPermissions);
    }

    public static PermissionTool getPermissionTool(PermissionListener l) {
        return new PermissionTool(l);
    }

    public static class PermissionTool {
        private final PermissionListener mListener;
        private String[] mPermissions;

        PermissionTool(PermissionListener l) {
            mListener = l;
        }

        public void checkAndRequestPermission(Activity a, String... permissions) {
            // Stored for report, which runs later from the result callbacks.
            mPermissions = permissions;
            String[] missing = missing(a);
            if (missing.length == 0) {
                mListener.allGranted();
            } else {
                ActivityCompat.requestPermissions(a, missing, REQUEST_CODE);
            }
        }

        public void onRequestPermissionResult(Activity a, int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == REQUEST_CODE) {
                // grantResults is not read; report asks the system again, so the outcome reflects
                // the current state.
                report(a);
            }
        }

        /** Checks again on return from a screen started with the tool's request code. */
        public void onActivityResult(Activity a, int requestCode, int resultCode) {
            if (requestCode == REQUEST_CODE) {
                report(a);
            }
        }

        private void report(Activity a) {
            String[] missing = missing(a);
            if (missing.length == 0) {
                mListener.allGranted();
            } else {
                // Only the permissions still missing are passed: asking for camera and location
                // with only camera granted gives partiallyGranted(location), and nothing granted
                // also lands here.
                mListener.partiallyGranted(missing);
            }
        }

        private String[] missing(Activity a) {
            List<String> list = new ArrayList<>();
            for (String p : mPermissions) {
                if (ContextCompat.checkSelfPermission(a, p) != PackageManager.PERMISSION_GRANTED) {
                    list.add(p);
                }
            }
            return list.toArray(new String[0]);
        }
    }
}
