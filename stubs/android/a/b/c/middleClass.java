// Stand-in for the store's ad SDK: no ad network. Each call logs itself with its arguments, a
// rewarded video counts as watched, and otherExit does the store's exit.
package a.b.c;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class middleClass {
    private static final String TAG = "middleClass";
    private static middleClass instance;
    private Activity activity;

    public static synchronized middleClass getInstance() {
        if (instance == null) {
            instance = new middleClass();
        }
        return instance;
    }

    public void init(Activity activity, Context context, boolean first, boolean second) {
        this.activity = activity;
        Log.i(TAG, "init(" + activity.getClass().getSimpleName() + ", " + first + ", " + second + ")");
    }

    public void onResume(Activity activity, MiddleOnCallBack callBack) {
        Log.i(TAG, "onResume(" + activity.getClass().getSimpleName() + ")");
    }

    public void onPause(Activity activity, MiddleOnCallBack callBack) {
        Log.i(TAG, "onPause(" + activity.getClass().getSimpleName() + ")");
    }

    public void onDestroy(MiddleOnCallBack callBack) {
        Log.i(TAG, "onDestroy");
    }

    public void InsertAD(boolean bl) {
        Log.i(TAG, "InsertAD(" + bl + ")");
    }

    public void Video(boolean bl, MiddleADCallBack callBack) {
        Log.i(TAG, "Video(" + bl + "): watched");
        callBack.ADreward(true);
    }

    /** Closes the activity that init was given, then tells the game it exits. */
    public void otherExit(MiddleOnCallBack callBack) {
        Log.i(TAG, "otherExit: finishing " + activity.getClass().getSimpleName());
        activity.finish();
        callBack.ExitGame(true);
    }
}
