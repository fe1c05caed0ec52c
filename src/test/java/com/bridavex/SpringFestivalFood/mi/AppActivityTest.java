/*
 * Checks AppActivity end to end under Robolectric, through the stubbed Mimo, Umeng and Cocos
 * classes. Each test starts it with Launch.launch(), calls the static entry points the game's
 * scripts use, then runs the main looper with Launch.idle so that queued ad loads and GL-thread
 * work finish. The seconds passed to idle are the waits under test. Scripts sent to the game show
 * up as log lines under the bridge's tag.
 */
package com.bridavex.SpringFestivalFood.mi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * The bridge stub logs each script instead of running it, so this list is the scripts sent so
     * far. Robolectric clears the log between tests, so the reward test can expect zero at first.
     */
    private static List<ShadowLog.LogItem> scripts() {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /**
     * AppActivity keeps its first-run flag here under key "First". The preferences start empty in
     * each test, and the launch then counts as a first run, as the flag test shows; the later-run
     * test writes false first.
     */
    private static SharedPreferences firstRunPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FirstRun", Context.MODE_PRIVATE);
    }

    @Test
    public void startAndLaunchShowTheGameWithItsSdksAndAnInterstitial() throws Exception {
        Activity activity = Launch.launch().get();
        Launch.idle(0);

        assertTrue(UMConfigure.getInitStatus());
        assertEquals("onSdkInitSuccess: ", ShadowLog.getLogsForTag("myapplication").get(0).msg);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(content.getChildAt(0), SDKWrapper.getInstance().glSurfaceView);
        // The splash sits above the game view as the content's second child and stays visible
        // until removeSplashImage.
        assertSame(AppActivity.splashImage, content.getChildAt(1));
        assertEquals(View.VISIBLE, AppActivity.splashImage.getVisibility());
        assertTrue(AppActivity.isLoadFinish);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void removeSplashImageHidesTheSplash() throws Exception {
        Launch.launch();
        AppActivity.removeSplashImage();
        Launch.idle(0);
        assertEquals(View.GONE, AppActivity.splashImage.getVisibility());
    }

    @Test
    public void exitDialogOffersBothButtonsAndCancelClosesIt() throws Exception {
        Launch.launch();
        AppActivity.DoExit();
        Launch.idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit game", ((Button) dialog.findViewById(R.id.btnSure)).getText().toString());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstRunBannerIsRecycledThenShownOnceEverySixtySeconds() throws Exception {
        Launch.launch();
        AppActivity.AddBannerAds();
        IAdWorker first = AppActivity.mBannerAd;
        // On a first run, a second AddBannerAds before the first load finishes recycles the first
        // worker. The stub drops a recycled load, so after idle(0) exactly one banner view is in
        // the container.
        AppActivity.AddBannerAds();
        Launch.idle(0);

        FrameLayout container = AppActivity.mbannerlayout;
        assertNotSame(first, AppActivity.mBannerAd);
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        IAdWorker shown = AppActivity.mBannerAd;

        // idle(59) puts the clock 59 s after the shown banner, so the next call keeps the same
        // worker. One more second makes 60 s, and the next call replaces it while still leaving
        // one view.
        Launch.idle(59);
        AppActivity.AddBannerAds();
        Launch.idle(0);
        assertSame(shown, AppActivity.mBannerAd);

        Launch.idle(1);
        AppActivity.AddBannerAds();
        Launch.idle(0);
        assertNotSame(shown, AppActivity.mBannerAd);
        assertEquals(1, container.getChildCount());

        AppActivity.DestoryAds();
        Launch.idle(0);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void laterRunKeepsTheFirstBanner() throws Exception {
        // Writing false before launch makes this a later run: one AddBannerAds call keeps its
        // worker through the load, and its banner is the container's only child.
        firstRunPreferences().edit().putBoolean("First", false).commit();
        Launch.launch();
        AppActivity.AddBannerAds();
        IAdWorker first = AppActivity.mBannerAd;
        Launch.idle(0);
        assertSame(first, AppActivity.mBannerAd);
        assertEquals(1, AppActivity.mbannerlayout.getChildCount());
    }

    @Test
    public void interstitialShowsWhenReadyThenWaitsFortySecondsAndReloadsAfterDismiss() throws Exception {
        // The interstitial is added to the decor view, so the child count after launch and idle(0)
        // is the baseline.
        ViewGroup window = (ViewGroup) Launch.launch().get().getWindow().getDecorView();
        Launch.idle(0);
        int views = window.getChildCount();

        // ShowInt adds the view at once, with no idle, because the interstitial loaded during
        // launch. Tapping the view dismisses it, and the reload that follows finishes in idle(0).
        AppActivity.ShowInt();
        assertEquals(views + 1, window.getChildCount());
        window.getChildAt(views).performClick();
        assertEquals(views, window.getChildCount());
        Launch.idle(0);
        assertTrue(AppActivity.isLoadFinish);

        // A call right after a shown interstitial adds nothing. Once idle(40) has moved the clock
        // 40 s, the same call shows the reloaded ad.
        AppActivity.ShowInt();
        assertEquals(views, window.getChildCount());
        Launch.idle(40);
        AppActivity.ShowInt();
        assertEquals(views + 1, window.getChildCount());
    }

    @Test
    public void rewardVideoLoadsFirstThenRewardsByType() throws Exception {
        Launch.launch();
        // The first call only loads the video, so no script runs even after idle(0). The second
        // call plays it, and the stub's playback reports completion, which sends one script.
        AppActivity.ShowRewardVideo(1);
        Launch.idle(0);
        assertEquals(0, scripts().size());

        AppActivity.ShowRewardVideo(1);
        Launch.idle(0);
        assertEquals(1, scripts().size());
        assertTrue(scripts().get(0).msg.contains("cc.find(\"Canvas/Main Camera\")"));
        assertTrue(scripts().get(0).msg.contains("getComponent(\"CookDumpling4\").GetReward()"));

        // Type 0 rewards through CookDumpling2 and type 1 through CookDumpling4, both on the
        // Canvas's Main Camera. Type 2 sends no script, so the count stays at two.
        AppActivity.ShowRewardVideo(0);
        Launch.idle(0);
        assertTrue(scripts().get(1).msg.contains("getComponent(\"CookDumpling2\").GetReward()"));

        AppActivity.ShowRewardVideo(2);
        Launch.idle(0);
        assertEquals(2, scripts().size());
    }

    @Test
    public void firstRunFlagIsWrittenOnPauseAndDestroyAndReadAtTheNextLaunch() throws Exception {
        // isFirstRun is true because the preferences start empty, and pause stores that value.
        // Setting it to false before destroy shows that destroy writes too, overwriting what pause
        // stored.
        ActivityController<? extends Activity> launched = Launch.launch();
        assertTrue(AppActivity.isFirstRun);
        launched.pause();
        assertTrue(firstRunPreferences().getBoolean("First", false));
        AppActivity.isFirstRun = false;
        launched.stop().destroy();
        assertFalse(firstRunPreferences().getBoolean("First", true));

        Launch.launch();
        assertFalse(AppActivity.isFirstRun);
    }

    @Test
    public void lifecycleReachesUmengAndSdkWrapper() throws Exception {
        // getInstance is static-mocked to return a Mockito mock, so each forward from AppActivity
        // lands on it. UMGameAgent's static calls are recorded the same way, and both mocks end
        // with the try block.
        SDKWrapper wrapper = mock(SDKWrapper.class);
        try (MockedStatic<SDKWrapper> wrapperClass = mockStatic(SDKWrapper.class);
             MockedStatic<UMGameAgent> umeng = mockStatic(UMGameAgent.class)) {
            wrapperClass.when(SDKWrapper::getInstance).thenReturn(wrapper);
            ActivityController<? extends Activity> launched = Launch.launch();
            AppActivity activity = (AppActivity) launched.get();
            Intent intent = new Intent();
            Bundle state = new Bundle();
            Configuration config = new Configuration(activity.getResources().getConfiguration());
            config.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // Together with setup, this chain gives two rounds each of start, resume, pause and
            // stop, and restart runs onRestart then onStart. Robolectric recreates the activity
            // for a configuration change its manifest entry does not handle, so the single
            // onDestroy holds only if orientation is handled in place.
            launched.newIntent(intent).saveInstanceState(state).configurationChange(config).pause().stop()
                    .restart().restoreInstanceState(state).resume();
            activity.onActivityResult(1, 7, intent);
            activity.onBackPressed();
            launched.pause().stop().destroy();

            verify(wrapper).init(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            verify(wrapper).setGLSurfaceView((Cocos2dxGLSurfaceView) content.getChildAt(0), activity);
            umeng.verify(() -> UMGameAgent.onResume(activity), times(2));
            umeng.verify(() -> UMGameAgent.onPause(activity), times(2));
            verify(wrapper, times(2)).onResume();
            verify(wrapper, times(2)).onPause();
            verify(wrapper, times(2)).onStop();
            verify(wrapper, times(2)).onStart();
            verify(wrapper).onRestart();
            verify(wrapper).onDestroy();
            verify(wrapper).onNewIntent(intent);
            verify(wrapper).onSaveInstanceState(state);
            verify(wrapper).onRestoreInstanceState(state);
            verify(wrapper).onConfigurationChanged(config);
            verify(wrapper).onActivityResult(1, 7, intent);
            verify(wrapper).onBackPressed();
        }
    }
}
