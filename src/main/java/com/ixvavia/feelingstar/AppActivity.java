/*
 * Launch screen that waits for App's advertising-ID thread to finish, or two seconds at most, then
 * starts one of two screens chosen by GameConfig and closes itself.
 */
package com.ixvavia.feelingstar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.ads.UnityAdsBridge;
import codec.StringDecoder;

public class AppActivity extends Activity {
    private final Handler handler = new Handler();

    private int idfaWaitCount = 0;
    /**
     * Checks every 200 ms; after ten misses, about 2000 ms, it gives up and opens the next screen
     * anyway.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!App.isfetchedIDFA) {
                idfaWaitCount++;
                if (idfaWaitCount >= 10) {//2秒超时
                    openNextScreen();
                } else {
                    handler.postDelayed(runnable, 200);
                }
            } else {
                openNextScreen();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //挂载订阅
        UnityAdsBridge.getInstance().isBillingTestPackName(this);
        if (App.isfetchedIDFA) {
            openNextScreen();
        } else {
            handler.postDelayed(runnable, 200);
        }
    }

    private void openNextScreen() {
        // When enabled, an implicit intent limited to this app's own package by setPackage;
        // otherwise the Unity player screen.
        if (GameConfig.isEnabled()) {
            startActivity(new Intent(StringDecoder.decode(new byte[]{}, "")).setPackage(getPackageName()));
        } else {
            startActivity(new Intent(this, UnityPlayerActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending check so it cannot start a screen after this activity is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
