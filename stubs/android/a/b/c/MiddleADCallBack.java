// Stand-in for the store ad SDK's ad callback: reports whether a rewarded ad was watched.
package a.b.c;

public interface MiddleADCallBack {
    void ADreward(boolean bl);
}
