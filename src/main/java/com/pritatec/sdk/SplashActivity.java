/*
 * Shows a full-screen splash image with the system bars hidden. After 3000 ms it starts
 * ImplBasePluginMainActivity and finishes itself.
 */
package com.pritatec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.pritatec.matchmanRun.R;

public class SplashActivity extends  Activity {
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable also
     * runs there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();

        FrameLayout m_splashLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The drawable fills the whole screen through MATCH_PARENT in both directions.
        m_splashLayout.setBackgroundResource(R.drawable.sp);
        addContentView(m_splashLayout, layoutParams);


        //3s加载

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMainActivity();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the 3 s are up must not open the main activity.
        handler.removeCallbacksAndMessages(null);
    }



    public void gotoMainActivity() {
        //跳转到主页
        Log.d("=========mili", "gotoMainActivity");
        startActivity(new Intent(this, ImplBasePluginMainActivity.class));
        //结束当前页面
        finish();
    }

    public void hideNavigationBar() {
        int uiOptions = 0;

        // Only KitKat and later get IMMERSIVE_STICKY, which brings the bars back only briefly on a
        // swipe; older releases get LOW_PROFILE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LOW_PROFILE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // Applied to the decor view so the flags cover the whole window.
        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }


}
