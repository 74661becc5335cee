/*
 * Builds the app's dialogs from layouts and keeps the one on screen in sDialog. Every builder goes
 * through show, which first closes the current dialog, so a new dialog replaces the old one.
 * dismissDailog closes the dialog and clears the stored custom view. dialogView fills the title,
 * message and two buttons of the base layout, and the send-progress dialog counts up with a
 * Handler until it reaches the target.
 */
package com.cynemex.base.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynemex.driver.R;

/** The app's dialogs; one is current at a time, and dismissDailog closes it. */
public class AlertUtils {
    /**
     * The dialog on screen, or null; only show and dismissDailog change it.
     */
    private static Dialog sDialog;
    private static View sInflate;

    public interface ProgressListener {
        void onComplete();
    }

    /** One button; the listener dismisses. The layout holds R.id.title. */
    public static Dialog showConfirmDialog(Context c, String title, String msg, View.OnClickListener onOk) {
        View v = dialogView(c, title, msg);
        // Hides the cancel button, so only the OK button is left.
        v.findViewById(R.id.base_cancel).setVisibility(View.GONE);
        v.findViewById(R.id.base_ok).setOnClickListener(onOk);
        return show(c, v);
    }

    public static void showDialog2(Context c, String title, String msg, String okText, String cancelText,
                                   View.OnClickListener ok, View.OnClickListener cancel) {
        View v = dialogView(c, title, msg);
        TextView btnOk = (TextView) v.findViewById(R.id.base_ok);
        TextView btnCancel = (TextView) v.findViewById(R.id.base_cancel);
        btnOk.setText(okText);
        btnOk.setOnClickListener(ok);
        btnCancel.setText(cancelText);
        btnCancel.setOnClickListener(cancel);
        // No dialog is returned; callers close it with dismissDailog.
        show(c, v);
    }

    /** Shows layoutRes with viewIds[i] wired to listeners[i]. */
    public static AlertDialog showCustomDialog(Context c, int layoutRes, int[] viewIds, View.OnClickListener[] listeners) {
        View v = LayoutInflater.from(c).inflate(layoutRes, null);
        // viewIds and listeners are matched by index, so listeners needs at least as many entries,
        // and every id must exist in the layout.
        for (int i = 0; i < viewIds.length; i++) {
            v.findViewById(viewIds[i]).setOnClickListener(listeners[i]);
        }
        AlertDialog d = show(c, v);
        // Set after show, because show clears sInflate through dismissDailog.
        sInflate = v;
        return d;
    }

    public static AlertDialog showCustomDialog2(Context c, int layoutRes, int[] viewIds, View.OnClickListener[] listeners) {
        return showCustomDialog(c, layoutRes, viewIds, listeners);
    }

    /** The view of the last custom dialog, or null. */
    public static View getInflate() {
        return sInflate;
    }

    public static void dismissDailog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // Cleared even when the dialog is already hidden, so a dialog the user closed is not kept.
        sDialog = null;
        sInflate = null;
    }

    /** Counts the pushes up to driverCount, then calls l.onComplete(). */
    public static void showSend2DriverProcess(Context c, final int driverCount, final ProgressListener l) {
        View v = dialogView(c, c.getString(R.string.base_send_title), "");
        v.findViewById(R.id.base_buttons).setVisibility(View.GONE);
        final TextView msg = (TextView) v.findViewById(R.id.base_msg);
        // Not cancelable, so it stays until dismissDailog is called; onComplete does not close it.
        show(c, v).setCancelable(false);
        // Bound to the calling thread's Looper, so this must be called on a thread that has one,
        // such as the main thread.
        final Handler h = new Handler();
        h.post(new Runnable() {
            // The counter lives in the Runnable, so each progress dialog keeps its own count.
            int sent;

            @Override
            public void run() {
                // Shows the count before the check, so the last run displays driverCount of
                // driverCount.
                msg.setText(msg.getContext().getString(R.string.base_send_progress, sent, driverCount));
                if (sent >= driverCount) {
                    l.onComplete();
                    return;
                }
                // Steps about a twentieth of the total every 100 ms. Example: 100 drivers go 0, 5,
                // 10 and so on to 100, taking about 2 s; 7 drivers step by 1; 0 drivers complete
                // at once.
                sent = Math.min(driverCount, sent + Math.max(1, driverCount / 20));
                h.postDelayed(this, 100);
            }
        });
    }

    private static View dialogView(Context c, String title, String msg) {
        View v = LayoutInflater.from(c).inflate(R.layout.base_dialog, null);
        ((TextView) v.findViewById(R.id.title)).setText(title);
        ((TextView) v.findViewById(R.id.base_msg)).setText(msg);
        return v;
    }

    private static AlertDialog show(Context c, View v) {
        dismissDailog();
        AlertDialog d = new AlertDialog.Builder(c).create();
        sDialog = d;
        d.show();
        // Set after show(), because AlertDialog installs its own content when first shown, which
        // would replace a view set earlier.
        d.getWindow().setContentView(v);
        // A transparent window background, so only the layout's own shape shows.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }
}
