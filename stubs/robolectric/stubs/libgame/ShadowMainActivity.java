// Stand-in for the game's native library "game" (libgame.so, not part of this project): under
// Robolectric it answers the main activity's native methods and logs what they received.
package stubs.libgame;

import android.util.Log;

import com.pritatec.sdk.ImplBasePluginMainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ImplBasePluginMainActivity.class)
public class ShadowMainActivity extends ShadowActivity {

    @Implementation
    public void registerCallBack(Object obj) {
        Log.i("game", "registerCallBack(" + obj.getClass().getSimpleName() + ")");
    }

    @Implementation
    public void onACB(String pos, boolean bl) {
        Log.i("game", "onACB(" + pos + ", " + bl + ")");
    }
}
