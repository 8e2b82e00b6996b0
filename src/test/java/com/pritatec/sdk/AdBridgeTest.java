/*
 * Checks that native calls into the main activity are handled on the main looper and become ad SDK
 * calls. It also checks that lifecycle events and the back key reach the SDK. Both tests launch
 * through Start.launch and compare the entries logged under the Logger, game and middleClass tags.
 */
package com.pritatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {

    @Test
    public void nativeCallsRunOnTheMainThreadAndDriveTheAds() throws Exception {
        ImplBasePluginMainActivity activity = (ImplBasePluginMainActivity) Start.launch().get();
        // Counts the SDK calls logged during launch, so that only those caused by the native calls
        // below are compared.
        int sdkCalls = Start.logs("middleClass").size();

        activity.onJniCall("Interstitial");
        // An empty log before the looper runs shows that onJniCall only posts its work to the main
        // thread.
        assertEquals(Collections.emptyList(), Start.logs("Logger"));
        ShadowLooper.idleMainLooper();
        activity.onJniCall("inner_ad");
        activity.onJniCall("unknown");
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("Interstitial", "inner_ad", "unknown"), Start.logs("Logger"));
        // Expects Interstitial to show an interstitial and inner_ad a rewarded video whose reward
        // is reported back through onACB; unknown causes no SDK call.
        assertEquals(Arrays.asList("InsertAD(false)", "Video(true): watched"),
                Start.logs("middleClass").subList(sdkCalls, Start.logs("middleClass").size()));
        assertTrue(Start.logs("game").contains("onACB(inner_ad, true)"));
    }

    @Test
    public void lifecycleReachesTheSdkAndBackExitsThroughIt() throws Exception {
        ActivityController<? extends Activity> controller = Start.launch();
        Activity activity = controller.get();
        controller.pause().resume();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // subList from 1 skips the init entry logged at launch. The back key is expected to go
        // through otherExit, which finishes the activity before the final pause and destroy.
        assertEquals(Arrays.asList("onResume(ImplBasePluginMainActivity)", "onPause(ImplBasePluginMainActivity)",
                        "onResume(ImplBasePluginMainActivity)", "otherExit: finishing ImplBasePluginMainActivity",
                        "onPause(ImplBasePluginMainActivity)", "onDestroy"),
                Start.logs("middleClass").subList(1, Start.logs("middleClass").size()));
    }
}
