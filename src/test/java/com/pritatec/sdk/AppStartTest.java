/*
 * Covers start-up from Application creation to the main activity. The tests check registration
 * with the native library, the full-screen splash and its 3 s hand-off, what the main activity
 * loads, the PNG atlas served to native code, and the contact dialog. Most tests go through
 * Start.launch, so each one builds a fresh main activity after the splash.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pritatec.matchmanRun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileWriter;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationInitialisesAndRegistersWithNativeCode() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ImplBasePluginMainApplication);
        // The Application's two native calls are expected in this order: init with the package
        // name, then registration of the Application.
        assertEquals(Arrays.asList("mInit(com.pritatec.matchmanRun)", "mRegister(ImplBasePluginMainApplication)"),
                Start.logs("game"));
    }

    @Test
    public void splashShowsSpFullScreenThenOpensMainActivityAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // getCreatedFromResId shows that the first child's background was built from the sp
        // drawable.
        assertEquals(R.drawable.sp, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
        int flags = splash.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // 2900 ms is just short of the delay, so no activity may have started yet; the next 100 ms
        // reaches 3000 ms and must start one.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ImplBasePluginMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainActivityLoadsAtlasAndDictionariesAndRegistersItself() throws Exception {
        // Writes a saved dictionary before launch so that the activity reads it while starting.
        try (FileWriter saved = new FileWriter(RuntimeEnvironment.getApplication().getFilesDir() + "/dictionary.txt")) {
            // Example: blank and whitespace-only lines are expected to drop out and CRLF to become
            // LF, giving " A|b\nC|d\n"; the leading space of " A|b" is kept.
            saved.write("\r\n A|b\r\n\r\n  \r\nC|d\r\n");
        }
        ImplBasePluginMainActivity activity = (ImplBasePluginMainActivity) Start.launch().get();

        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(" A|b\nC|d\n", activity.dic_data);
        // PLAY is expected to be in translated at launch with a fixed answer, while WATCH AD maps
        // to an empty string.
        assertEquals("开始游戏", activity.translated.get("PLAY"));
        assertEquals("", activity.translated.get("WATCH AD"));
        assertTrue(Start.logs("game").contains("registerCallBack(ImplBasePluginMainActivity)"));
        assertTrue(Start.logs("middleClass").contains("init(ImplBasePluginMainActivity, true, false)"));
        assertNotNull(Start.contactButton(activity));
    }

    @Test
    public void readpngServesPreloadedAtlasBytes() throws Exception {
        ImplBasePluginMainActivity activity = (ImplBasePluginMainActivity) Start.launch().get();
        try (InputStream asset = activity.getAssets().open("set_png/atlas_b.png")) {
            // readpng is expected to key atlas entries by file name without the .png extension, so
            // both the name with the extension and an unknown name give null.
            assertArrayEquals(asset.readAllBytes(), Start.readpng(activity, "atlas_b"));
        }
        assertNull(Start.readpng(activity, "atlas_b.png"));
        assertNull(Start.readpng(activity, "missing"));
    }

    @Test
    public void contactButtonOpensDialogThatOnlyOkCloses() throws Exception {
        ImplBasePluginMainActivity activity = (ImplBasePluginMainActivity) Start.launch().get();
        assertEquals(R.drawable.kefu, shadowOf(Start.contactButton(activity).getBackground()).getCreatedFromResId());
        Start.contactButton(activity).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服联系", shadowOf(dialog).getTitle());

        // Back must leave the dialog showing; only the positive button closes it, once the looper
        // has run the dismiss.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
