// Stand-in for the store ad SDK's Application class: a plain Application, no ad network.
package a.b.c;

import android.app.Application;

public class MiddleApplication extends Application {
}
