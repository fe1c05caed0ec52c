/*
 * Hosts the Cocos2d-x game and connects it to an ad SDK through public static entry points: they
 * show or hide a bottom banner, preload and show an interstitial, and preload and play a rewarded
 * video. When a rewarded video completes, the reward is granted by a call into the game's
 * JavaScript on the GL thread. onCreate must run first, because it sets the static activity,
 * context and view references that every ad method uses; it then loads the first-run flag and
 * preloads the interstitial. Cooldown flags (isTimeout, isShow, isShowVideo) are set when an ad is
 * presented or dismissed, and delayed handler tasks clear them again. Lifecycle callbacks are
 * passed on to SDKWrapper and the analytics agent, and the first-run flag is saved on pause, on
 * destroy and on exit.
 */
package com.bridavex.SpringFestivalFood.mi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.umeng.analytics.game.UMGameAgent;
import com.xiaomi.ad.common.pojo.AdType;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.ArrayList;
import java.util.List;

public class AppActivity extends Cocos2dxActivity {

    /**
     * Picks the reward to grant when a rewarded video completes: 1 and 0 select different game
     * components, and -1 or any other value grants nothing.
     */
    static int watchType = -1;
    static ImageView splashImage;
    /**
     * Created on the main thread in onCreate, so removeSplashImage can post to it from any thread;
     * it is null until onCreate runs.
     */
    protected static Handler splashUIHandler;

    /**
     * Loaded from preferences in firstRun and cleared after the first banner reload; the banner
     * listener reads it, and the lifecycle hooks save it.
     */
    public static boolean isFirstRun;
    private static final String BANNER_POS_ID = "YOUR_BANNER_POSITION_ID";
    private static final String VIDEO_POSITION_ID = "YOUR_VIDEO_POSITION_ID";
    private static final String POSITION_ID = "YOUR_INTERSTITIAL_POSITION_ID";
    /**
     * The interstitial worker that InitIntAds builds and attaches to the window's decor view.
     */
    private static IAdWorker mAdWorker;
    /**
     * The current banner worker; each AddBannerAds call recycles it and replaces it.
     */
    static IAdWorker mBannerAd;
    private static IRewardVideoAdWorker mWorker;
    /**
     * mbannerlayout is the banner container, created on first use; MFrameLayout is the activity's
     * content frame, and the container is added to it.
     */
    static FrameLayout mbannerlayout, MFrameLayout;
    private static ViewGroup myViewGroup;
    private static boolean mHasStimulate;
    /**
     * Interstitial cooldown: it is false for 40 seconds after an interstitial is presented, and
     * during that time ShowInt drops its requests rather than queueing them.
     */
    private static boolean isShow = true;
    /**
     * Cleared for 40 seconds after a rewarded video is dismissed.
     */
    static boolean isShowVideo = true;
    static boolean isLoadFinish;
    /**
     * Banner gate: while it is true, AddBannerAds returns at once; it is set before each load and
     * for 60 seconds after a banner appears.
     */
    static boolean isTimeout;
    static int times;
    static int islLoadVideo = -1;
    /**
     * This field, appActivity and mContext all hold this activity and are set in onCreate; every
     * static ad method uses them, so none may run before onCreate gets past the task-root check.
     */
    static Cocos2dxActivity cocosActivity;

    static Activity appActivity;
    static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashUIHandler = new Handler();
        // The splash is added before the task-root check, so it appears even when the rest of
        // setup is skipped, and it stays until removeSplashImage hides it.
        addContentView(createSplashImage(), new WindowManager.LayoutParams(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN));
        // A launch that is not the root of its task returns here, leaving SDK init, the static
        // references, the permission request and ad preloading undone.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);
        // Both views are kept for ad placement: the content frame holds the banner and the decor
        // view holds the interstitial.
        MFrameLayout = getWindow().getDecorView().findViewById(android.R.id.content);
        myViewGroup = (ViewGroup) getWindow().getDecorView();
        mContext = this;
        appActivity = this;
        cocosActivity = this;
        // Runtime permission requests exist only from API 23; below that the manifest grants
        // apply. The missing ones are asked for in one request, as Android drops a request made
        // while another is pending; it uses code 0, and no result is handled here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 0);
            }
        }
        // The flag must be loaded before any banner loads, because the banner listener reads it.
        firstRun();
        // Preloads the interstitial so that a later ShowInt can find it ready.
        InitIntAds();
    }

    /**
     * Kept in a static field so removeSplashImage can reach it; CENTER_CROP fills the screen by
     * trimming the edges instead of letterboxing.
     */
    public ImageView createSplashImage() {
        splashImage = new ImageView(this);
        splashImage.setImageResource(R.drawable.app_splash);
        splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return splashImage;
    }

    /**
     * Posts to the main-thread handler because views may only be changed there; the splash is
     * hidden with GONE but stays in the view hierarchy.
     */
    public static void removeSplashImage() {
        splashUIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (AppActivity.splashImage != null) {
                    AppActivity.splashImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only shows the confirmation dialog; the app quits only if the confirm button is pressed.
     */
    public static void DoExit() {

        showDialog();

    }

    /**
     * Both buttons act on the UI thread; "sure" saves the first-run flag, as no onPause follows,
     * and ends the whole process with System.exit rather than finishing the activity.
     */
    public static void showDialog() {
        appActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(appActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                View dialogView = appActivity.getLayoutInflater().inflate(R.layout.dialog, null);
                builder.setView(dialogView);
                // dlg is final so that the cancel listener can dismiss it.
                final AlertDialog dlg = builder.create();

                final Button btnSure = dialogView.findViewById(R.id.btnSure);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appActivity.getSharedPreferences("FirstRun", MODE_PRIVATE).edit().putBoolean("First", isFirstRun).commit();
                        System.exit(0);
                    }
                });

                final Button btnCancel = dialogView.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });

                dlg.show();
            }
        });

    }


    /**
     * A missing key counts as a first run; the value is written back in onPause and onDestroy,
     * and on exit.
     */
    private void firstRun() {
        SharedPreferences sharedPreferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
        isFirstRun = sharedPreferences.getBoolean("First", true);
    }

    /**
     * Reuses one bottom-aligned container across calls but makes a new banner worker each time,
     * recycling the one in mBannerAd that it replaces.
     */
    public static void AddBannerAds() {
        if (isTimeout) {
            return;
        }
        // The isTimeout check above runs on the caller's thread, while all view and worker work
        // below runs on the UI thread.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The container is added to the content frame only once and then reused; later
                    // calls just make it visible again, which undoes DestoryAds.
                    if (mbannerlayout == null) {
                        mbannerlayout = new FrameLayout(mContext);
                        FrameLayout.LayoutParams params = new
                                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                                , FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                        MFrameLayout.addView(mbannerlayout, params);
                    }
                    mbannerlayout.setVisibility(View.VISIBLE);
                    // The previous worker is recycled before the new one replaces it, so only the
                    // worker in mBannerAd is kept.
                    if (mBannerAd != null) {
                        mBannerAd.recycle();
                    }
                    mBannerAd = AdWorkerFactory.getAdWorker(mContext, mbannerlayout, new MimoAdListener() {
                        @Override
                        public void onAdPresent() {
                            isTimeout = true;
                            //为了防止重复加载Banner，60秒内不再加载
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isTimeout = false;
                                }
                            }, 60000);
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onAdDismissed() {
                        }

                        @Override
                        public void onAdFailed(String message) {
                            Log.e("BannerAd", "onAdFailed" + message);
                        }

                        @Override
                        public void onAdLoaded(int i) {

                            // On the first run, the first banner that loads is thrown away and one
                            // more is requested. isFirstRun is cleared before the recursive call,
                            // so this happens only once, and isTimeout is reset so that the new
                            // call is not turned away by the gate.
                            if (mBannerAd != null && isFirstRun) {
                                try {
                                    mBannerAd.recycle();
                                    mBannerAd = null;
                                    isFirstRun = false;
                                    isTimeout = false;
                                    AddBannerAds();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onStimulateSuccess() {
                        }
                    }, AdType.AD_BANNER);
                    // Set before loading, so calls that arrive before this banner appears return
                    // early instead of recycling it mid-load.
                    isTimeout = true;
                    mBannerAd.loadAndShow(BANNER_POS_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only hides the container; the worker stays, and the next AddBannerAds call recycles it.
     */
    public static void DestoryAds() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mbannerlayout != null) {
                    mbannerlayout.setVisibility(View.GONE);
                }
            }
        });

    }

    public static void InitIntAds() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One worker serves every interstitial: its listener reloads it after each
                    // dismissal, so ShowInt usually finds it ready.
                    mAdWorker = AdWorkerFactory.getAdWorker(mContext, myViewGroup, new MimoAdListener() {
                        @Override
                        public void onStimulateSuccess() {

                        }

                        @Override
                        public void onAdPresent() {
                            Log.i("InitintersAd", "onAdPresent");
                            isShow = false;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 40秒后允许再次展示，防止重复播放
                                    isShow = true;
                                }
                            }, 40 * 1000);

                        }

                        @Override
                        public void onAdClick() {
                            Log.i("InitintersAd", "onAdClick");
                        }

                        @Override
                        public void onAdDismissed() {
                            try {
                                isLoadFinish = false;
                                //缓存中没有，则预加载
                                if (!mAdWorker.isReady()) {
                                    mAdWorker.load(POSITION_ID);
                                }
                            } catch (Exception e) {
                                Log.i("InitintersAd", "onAdDismissed: " + e.getMessage());
                            }
                        }

                        @Override
                        public void onAdFailed(String message) {
                            isLoadFinish = false;
                            Log.e("InitintersAd", "onAdFailed" + message);

                        }

                        @Override
                        public void onAdLoaded(int i) {
                            isLoadFinish = true;
                        }
                    }, AdType.AD_INTERSTITIAL);
                    //缓存中没有，则预加载
                    if (mAdWorker != null && !mAdWorker.isReady()) {
                        mAdWorker.load(POSITION_ID);
                    }
                } catch (Exception e) {
                    Log.i("InitintersAd", "run: Exception");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A single call never both loads and shows. With no worker it builds one, with an unready
     * worker it starts a load, and only a ready worker is shown, and only while isShow is true. A
     * call that finds nothing ready just preloads for the next call.
     */
    public static void ShowInt() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdWorker == null) {
                        InitIntAds();
                    } else if (!mAdWorker.isReady()) {
                        mAdWorker.load(POSITION_ID);
                    } else if (isShow) {
                        mAdWorker.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the rewarded-video worker, attaches the listener, then recycles and preloads it;
     * because the listener reloads after each dismissal, the same worker is reused.
     */
    public static void InitRewardVideo() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mWorker = AdWorkerFactory.getRewardVideoAdWorker(mContext, VIDEO_POSITION_ID, AdType.AD_REWARDED_VIDEO);
                    mWorker.setListener(new MimoRewardVideoListener() {
                        @Override
                        public void onAdPresent() {
                        }

                        @Override
                        public void onAdClick() {
                        }

                        @Override
                        public void onStimulateSuccess() {
                        }

                        @Override
                        public void onAdDismissed() {
                            try {
                                isShowVideo = false;
                                //为了防止重复播放实列化一个Handler
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 40秒后允许再次播放，防止重复播放
                                        isShowVideo = true;
                                    }
                                }, 40 * 1000);
                                times = 0;
                                islLoadVideo = 0;
                                //每次结束，则释放当前Worker
                                mWorker.recycle();
                                //缓存中没有，则预加载
                                if (!mWorker.isReady()) {
                                    mWorker.load();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailed(String message) {
                            Log.i("RewardVideoDemoActivity", "onAdFailed" + message);
                        }

                        @Override
                        public void onAdLoaded(int i) {
                            Log.i("RewardVideoDemoActivity", "onAdLoaded");
                        }

                        @Override
                        public void onVideoStart() {
                            Log.i("RewardVideoDemoActivity", "onVideoStart");
                        }

                        @Override
                        public void onVideoPause() {
                            Log.i("RewardVideoDemoActivity", "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.i("RewardVideoDemoActivity", "onVideoComplete");
                            // Game state lives on the GL thread, so the reward script is evaluated
                            // there and not on the thread that delivered the SDK callback.
                            cocosActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // watchType holds the value from the last ShowRewardVideo
                                    // call. For example, ShowRewardVideo(1) followed by a fully
                                    // watched video calls GetReward on the CookDumpling4
                                    // component, 0 calls it on CookDumpling2, and any other value
                                    // grants nothing.
                                    if (watchType == 1) {
                                        Cocos2dxJavascriptJavaBridge.evalString("var node=cc.find(\"Canvas/Main Camera\");node.getComponent(\"CookDumpling4\").GetReward();");
                                    } else if (watchType == 0) {
                                        Cocos2dxJavascriptJavaBridge.evalString("var node=cc.find(\"Canvas/Main Camera\");node.getComponent(\"CookDumpling2\").GetReward();");
                                    }
                                }
                            });
                        }
                    });
                    // Recycled and reloaded the same way as in onAdDismissed, so the first
                    // ShowRewardVideo can find the worker ready.
                    mWorker.recycle();
                    //缓存中没有，则预加载广告资源
                    if (!mWorker.isReady()) {
                        mWorker.load();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The type is stored first so onVideoComplete knows which reward to grant. If a ready worker
     * exists, it is shown on the UI thread; otherwise this call only builds or reloads the worker
     * and nothing plays, so the caller must try again later.
     */
    public static void ShowRewardVideo(int type) {
        watchType = type;
        try {
            // isReady is checked on the calling thread; only show is moved to the UI thread.
            if (mWorker != null && mWorker.isReady()) {
                appActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mWorker.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                if (mWorker == null) {
                    InitRewardVideo();
                } else {
                    mWorker.recycle();
                    if (!mWorker.isReady()) {
                        mWorker.load();
                    }
                }
            }
        } catch (Exception e) {
            // If the readiness check or the reload throws, a show is still attempted on the UI
            // thread, with its own catch for any failure there.
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mWorker.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    /**
     * onBackPressed, onConfigurationChanged, onRestoreInstanceState, onSaveInstanceState and
     * onStart notify SDKWrapper before calling super; the other hooks call super first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
        // The analytics agent needs its resume and pause calls paired, so onResume and onPause
        // both report to it.
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        SharedPreferences sharedPreferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
        // commit writes synchronously and before super.onPause, so the flag is on disk even if the
        // process is killed while paused.
        sharedPreferences.edit().putBoolean("First", isFirstRun).commit();
        super.onPause();
        SDKWrapper.getInstance().onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        SharedPreferences sharedPreferences = getSharedPreferences("FirstRun", MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("First", isFirstRun).commit();
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    /**
     * SDKWrapper sees the back press before super, which by default finishes the activity.
     */
    @Override
    public void onBackPressed() {
        SDKWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

}
