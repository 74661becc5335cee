/*
 * Static helpers that stand in for both the Android system and the person at the screen in
 * Robolectric tests. start drives an activity through its lifecycle. next and follow take the
 * intents the app queued through startActivity and start them, and open combines
 * CommonAty.callIntent with follow. The view helpers find, tap and read the texts of view trees.
 * waitFor alternates idling the main looper with real sleeps, so replies from network threads get
 * delivered on the test thread.
 */
package com.cynemex.driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.taxicommon.view.CommonAty;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Plays the device and the driver for the app under Robolectric: starts screens, clicks, types, waits. */
public final class AppHarness {
    /**
     * Each controller that start brings up is added here and stays referenced for the life of the
     * class.
     */
    private static final List<ActivityController<?>> running = new ArrayList<>();

    private AppHarness() {
    }

    /** Runs what is due on the main looper now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the network threads work until the condition holds (at most 15 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, not the looper's clock, because the awaited work runs
        // on real threads and idle does not move the app clock.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that is already true
            // passes even late; fail throws, which ends the loop.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short real sleep gives background threads time to post their results to the
                // main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the activity of the intent, as the system does: as on a device, no reply to a request sent in
     * onResume is handled before the first frame, since a sync barrier holds the main queue until then.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
            MessageQueue queue = Looper.getMainLooper().getQueue();
            // postSyncBarrier and removeSyncBarrier are hidden MessageQueue methods, so they are
            // called by reflection; the token returned here is needed to remove this exact
            // barrier.
            int barrier = ReflectionHelpers.callInstanceMethod(queue, "postSyncBarrier");
            try {
                controller.resume().visible().topActivityResumed(true);
            } finally {
                ReflectionHelpers.callInstanceMethod(queue, "removeSyncBarrier", ClassParameter.from(int.class, barrier));
            }
            running.add(controller);
            // Runs what resume posted and what the removed barrier let through before the activity
            // is handed to the test.
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls) {
        // Builds an explicit intent on the application context.
        return start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Creates each service the manifest declares and hands out its binder, as the system does on bindService. */
    @SuppressWarnings("unchecked")
    public static void bindableServices() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // Only services declared in the manifest are registered. Each is created once here,
            // and its onBind result is what later bindService calls for that component receive.
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
                Service service = Robolectric.buildService(cls).create().get();
                Intent intent = new Intent(app, cls);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher activity the manifest names. */
    public static Activity launch() {
        // Services are registered first, so a launcher activity that binds in onCreate finds them.
        bindableServices();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Follows the activity the app started last, or null when it started none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent last = null;
        // Drains the whole queue of started intents and keeps only the last one; the earlier
        // intents are discarded, not started.
        while (intent != null) {
            last = intent;
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return last == null ? null : start(last);
    }

    /** Waits for the app to start an activity of the class, and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent[] found = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent intent;
            // Every queued intent is consumed on each pass. Intents for other classes are dropped,
            // and when several match, the last one wins.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        // The matching intent gets the full lifecycle and barrier handling of start.
        return (T) start(found[0]);
    }

    /** Opens the fragment in a CommonAty, as the app's callIntent does. */
    public static CommonAty open(Class<? extends Fragment> fragment) {
        // The application context is not an Activity, so callIntent adds FLAG_ACTIVITY_NEW_TASK,
        // and follow then picks up the queued intent.
        CommonAty.callIntent(RuntimeEnvironment.getApplication(), fragment);
        return follow(CommonAty.class);
    }

    /** The fragment a CommonAty shows. */
    public static Fragment fragment(CommonAty aty) {
        // Looks the fragment up by container id, not by CommonAty's tag.
        return aty.getSupportFragmentManager().findFragmentById(R.id.commonContainer);
    }

    /** Grants every permission the activity asked for last, as the user does in the system dialog. */
    public static void grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked for", request);
        // The permissions are granted on the application first, so permission checks agree with
        // the result delivered to the activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /** A tap on the view; the clock moves on first, as a hand's does, past the double-click guard. */
    public static void click(View view) {
        assertNotNull(view);
        // Successive clicks are therefore at least 600 ms apart on the app clock, and whatever
        // falls due in that time runs before the tap.
        idleFor(600);
        view.performClick();
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** The text of the toast the action leads to. */
    public static String toastAfter(Runnable action) {
        // Toasts are counted before the action, so an earlier toast with the same text is not
        // taken for the new one.
        int n = ShadowToast.shownToastCount();
        action.run();
        waitFor("a toast", () -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, if it is showing. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ShadowDialog still returns the last dialog after it is dismissed, so isShowing filters
        // out a closed one.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The view of the showing dialog once it holds the text. */
    public static View dialogWith(String text) {
        waitFor("a dialog with " + text, () -> dialog() != null
                && texts(dialog().getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
        return dialog().getWindow().getDecorView();
    }

    /** Taps the view showing exactly this text. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        click(v);
    }

    /** The view in the tree showing exactly this text, or null. */
    public static View find(View v, String text) {
        // Matches the trimmed text exactly, depth first, and returns the first match in child
        // order; unlike texts, it also searches hidden views.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list inside the refresh layout under the root. */
    public static RecyclerView list(View root) {
        ViewGroup layout = root.findViewById(R.id.refreshLayout);
        // Only the direct children of refreshLayout are checked, in order.
        for (int i = 0; ; i++) {
            if (layout.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) layout.getChildAt(i);
            }
        }
    }

    public static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** The shown row of the list holding the text. */
    public static View row(RecyclerView list, String text) {
        // Only rows currently laid out as children are searched, so a row scrolled out of view is
        // not found. A row matches when one of its visible texts equals the given text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every visible text of the list to show what was there instead.
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** An image file as the system picker hands it back. */
    public static File picture() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a blank 40 by 30 PNG to the cache dir, overwriting any earlier file of the
            // same name.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The texts the user sees in the view tree. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // An invisible view hides its whole subtree, so nothing under it is collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out and the rest are trimmed, so " OK " is listed as "OK".
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints the screen (activity and visible texts) and writes a PNG of it under target/screenshots. */
    public static void show(Activity activity, String name) {
        idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("[" + name + "] " + activity.getClass().getSimpleName() + ": " + texts(decor));
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("    dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        // A decor that has not been laid out has no size to draw, so only the texts are printed.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The system property test.screenshot.dir overrides the default folder; a file of the same
        // name is overwritten.
        File dir = new File(System.getProperty("test.screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
