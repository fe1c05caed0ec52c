/*
 * Initializes Umeng analytics, its game agent and the ad SDK once per process.
 * Application.onCreate runs before any activity is created, so SDK init starts before AppActivity
 * requests ads; the init listener only logs the outcome.
 */
package com.bridavex.SpringFestivalFood.mi;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    private static final String APP_ID = "YOUR_MIMO_APP_ID";
    private static final String APP_KEY = "fake_app_key";
    private static final String APP_TOKEN = "fake_app_token";

    @Override
    public void onCreate() {
        super.onCreate();
        // The device brand, upper-cased, is passed as the channel argument.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", Build.BRAND.toUpperCase(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMGameAgent.init(this);

        MimoSdk.init(this, APP_ID, APP_KEY, APP_TOKEN, new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                Log.i("myapplication", "onSdkInitSuccess: ");
            }

            @Override
            public void onSdkInitFailed() {
                Log.i("myapplication", "onSdkInitFailed: ");
            }
        });
    }
}
