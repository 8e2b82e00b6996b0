// Stand-in for the game's native library "game" (libgame.so, not part of this project): under
// Robolectric it answers the Application's native methods and logs what they received.
package stubs.libgame;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pritatec.sdk.ImplBasePluginMainApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(ImplBasePluginMainApplication.class)
public class ShadowMainApplication extends ShadowApplication {

    @Implementation
    protected void mInit(Context context) {
        Log.i("game", "mInit(" + context.getPackageName() + ")");
    }

    @Implementation
    protected void mRegister(Application application) {
        Log.i("game", "mRegister(" + application.getClass().getSimpleName() + ")");
    }
}
