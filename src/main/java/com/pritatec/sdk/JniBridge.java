/*
 * The single callback through which native code hands a string message to Java.
 */
package com.pritatec.sdk;

/**
 * The way native code reaches the Java side: the "game" library calls onJniCall on the object
 * that registerCallBack handed it.
 */
public interface JniBridge {
    void onJniCall(String msg);
}
