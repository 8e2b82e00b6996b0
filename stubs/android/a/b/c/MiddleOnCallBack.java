// Stand-in for the store ad SDK's lifecycle and exit callback.
package a.b.c;

public interface MiddleOnCallBack {
    void ExitGame(boolean bl);

    void FiveOnSet(String name, boolean bl);
}
