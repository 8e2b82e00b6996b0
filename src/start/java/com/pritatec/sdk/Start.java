/*
 * Boots the app under Robolectric and replays a scripted list of host-side actions against the
 * main activity, printing each result and any new log lines. launch first starts the local
 * translation server, then builds the manifest's launcher activity. It then advances the main
 * looper three seconds so the delayed start fires, and builds the activity that was started. The
 * tests reuse launch, contactButton, readpng and logs as helpers. run keeps a running index into
 * the shadow log so that each line is printed once.
 */
package com.pritatec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.translate.TranslateServer;

/**
 * Runs the app under Robolectric the way Android starts it, then plays the host's part for the
 * actions in the system property "actions", separated by ";":
 * "jni MSG", "readpng NAME", "onTranslate TEXT", "wait SECONDS", "tap", "back".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Index of the first log entry not yet printed; it is static, so it carries over between
     * printLogs calls.
     */
    private static int printedLogs;

    /** The launcher activity from the manifest, then, 3 s later, the activity that it started. */
    static ActivityController<? extends Activity> launch() throws Exception {
        // The server starts before the app is built, so translate.url already points at it when
        // any translation request is made.
        TranslateServer.start();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityController<? extends Activity> splash =
                start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
        // Idling the looper by 3 s runs the splash's delayed work; if no activity was started,
        // getNextStartedActivity gives null and next.getComponent() throws NullPointerException.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println(splash.get().getClass().getSimpleName() + " finished: " + splash.get().isFinishing()
                + ", started " + next.getComponent().getClassName());
        return start(next);
    }

    /** Creates, starts and resumes the activity that intent names, as Android does for it. */
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component, so it must be on the test
        // classpath and extend Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible in that order, as Android does
        // for a launched activity.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** The contact button that the main activity laid over its content. */
    static Button contactButton(Activity activity) {
        // Only direct children of the content frame are searched; the first Button found is
        // returned, and null if there is none.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
        }
        return null;
    }

    /** readpng as native code calls it: the method is private to Java. */
    static byte[] readpng(Activity activity, String name) throws Exception {
        // getDeclaredMethod finds readpng only if it is declared on ImplBasePluginMainActivity
        // itself; setAccessible lifts the private access check so invoke can call it.
        Method readpng = ImplBasePluginMainActivity.class.getDeclaredMethod("readpng", String.class);
        readpng.setAccessible(true);
        // An exception thrown inside readpng reaches the caller wrapped in
        // InvocationTargetException.
        return (byte[]) readpng.invoke(activity, name);
    }

    /** The messages logged so far under tag. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Each call rebuilds the list from the whole shadow log, so callers take sizes or sublists
        // to isolate new entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // printedLogs moves past every entry, printed or skipped, so skipped LifecycleMonitor
        // entries are never examined again.
        for (; printedLogs < logs.size(); printedLogs++) {
            if (!logs.get(printedLogs).tag.equals("LifecycleMonitor")) {
                System.out.println("  log " + logs.get(printedLogs).tag + ": " + logs.get(printedLogs).msg);
            }
        }
    }

    @Test
    public void run() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        ImplBasePluginMainActivity activity = (ImplBasePluginMainActivity) controller.get();
        printLogs();
        // With no property, split gives one empty action, which is skipped below. Example: "jni a
        // b; wait 2" gives the actions "jni a b" and "wait 2".
        for (String action : System.getProperty("actions", "").split(";")) {
            action = action.trim();
            if (action.isEmpty()) {
                continue;
            }
            // The first space separates the word from its argument. Example: "jni inner_ad" gives
            // word "jni" and arg "inner_ad", while "tap" gives arg "".
            String word = action.split(" ", 2)[0];
            String arg = action.substring(word.length()).trim();
            System.out.println("> " + action);
            switch (word) {
                case "jni":
                    activity.onJniCall(arg);
                    break;
                case "readpng":
                    byte[] png = readpng(activity, arg);
                    System.out.println(png == null ? "null" : png.length + " bytes");
                    break;
                case "onTranslate":
                    System.out.println("\"" + activity.onTranslate(arg) + "\"");
                    break;
                case "wait":
                    // Sleeps the test thread rather than advancing the looper, so work on other
                    // threads gets real time before the dictionary file is read. A non-numeric
                    // argument throws NumberFormatException and ends the run.
                    Thread.sleep(Long.parseLong(arg) * 1000);
                    System.out.println("files/dictionary.txt: " + ImplBasePluginMainActivity.reader(
                            activity.getFilesDir() + "/dictionary.txt").trim());
                    break;
                case "tap":
                    contactButton(activity).performClick();
                    ShadowLooper.idleMainLooper();
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    System.out.println("dialog \"" + shadowOf(dialog).getTitle() + "\" showing: " + dialog.isShowing()
                            + "\n" + shadowOf(dialog).getMessage());
                    break;
                case "back":
                    // Only the key-down event is sent; the consumed flag and isFinishing show how
                    // the activity handled it.
                    boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    System.out.println("Back consumed: " + consumed + ", finishing: " + activity.isFinishing());
                    if (activity.isFinishing()) {
                        // The rest of the lifecycle runs only when the activity is finishing, so a
                        // back press that was ignored leaves the controller alive for later
                        // actions.
                        controller.pause().stop().destroy();
                    }
                    break;
                default:
                    System.out.println("unknown action");
            }
            // Runs the work this action posted to the main thread before printing, so its log
            // lines appear under this action.
            ShadowLooper.idleMainLooper();
            printLogs();
        }
    }
}
