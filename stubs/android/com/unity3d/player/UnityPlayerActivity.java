// Stand-in for Unity's host activity (the Unity engine is not part of this project): a plain
// Activity, so that the app's own activity starts and runs without the Unity player.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
