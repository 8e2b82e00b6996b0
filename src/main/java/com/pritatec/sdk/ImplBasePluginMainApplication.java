/*
 * Loads the native library "game" when the class loads, so the native methods can be called. It
 * then passes the base context to mInit in attachBaseContext and the application to mRegister in
 * onCreate, each time after the super call.
 */
package com.pritatec.sdk;

import a.b.c.MiddleApplication;

import android.app.Application;
import android.content.Context;

public class ImplBasePluginMainApplication extends MiddleApplication {

    static {
        System.loadLibrary("game");
    }
    /**
     * attachBaseContext 在 onCreate 之前调用，在这里初始化
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mInit(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRegister(this);
    }
    /**
     * 初始化
     */
    private native void mInit(Context context);

    /**
     * 原生环境注册
     */
    private native void mRegister(Application application);
}
