/*
 * Starts the app as a launcher tap would under Robolectric and drives it with the main looper's
 * clock; AppActivityTest reuses launch() and idle(). start() makes, in order, the calls the game's
 * scripts make (hide splash, banner, interstitial, two reward calls, exit). It prints the views or
 * script each call left behind.
 */
package com.bridavex.SpringFestivalFood.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: does Android's part (the launcher intent from the manifest, the activity's
 * lifecycle), then makes the calls that the game's scripts make and prints what each did.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Launches the activity that the manifest names as the launcher, through onResume, as in a new
     * process: Robolectric keeps AppActivity's statics from run to run, so they are set back first.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        // Each name must be a field AppActivity declares, or getDeclaredField throws and the
        // launch fails. Fields not listed, such as isFirstRun and splashImage, keep whatever the
        // last run left.
        Object[][] declared = {{"watchType", -1}, {"mAdWorker", null}, {"mBannerAd", null}, {"mWorker", null},
                {"mbannerlayout", null}, {"isShow", true}, {"isTimeout", false}, {"isLoadFinish", false}};
        for (Object[] field : declared) {
            Field staticField = AppActivity.class.getDeclaredField((String) field[0]);
            staticField.setAccessible(true);
            staticField.set(null, field[1]);
        }
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest names no launcher activity, and the next line then
        // throws.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** Runs what is queued on the main looper, after the given seconds of its clock. */
    static void idle(int seconds) {
        // idle never sets the clock back within a test, so waits add up across calls: idle(59)
        // then idle(1) ends 60 s after the first call.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        idle(0);
        System.out.println("launched: " + activity.getClass().getName() + ", application "
                + activity.getApplication().getClass().getSimpleName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        print("content", content);

        AppActivity.removeSplashImage();
        idle(0);
        System.out.println("removeSplashImage: splash visible " + (AppActivity.splashImage.getVisibility() == View.VISIBLE));

        AppActivity.AddBannerAds();
        idle(1);
        print("AddBannerAds: banner container", AppActivity.mbannerlayout);

        AppActivity.ShowInt();
        idle(0);
        print("ShowInt: window", (ViewGroup) activity.getWindow().getDecorView());

        // The first call loads the video and the second shows it, so the line for call 2 names the
        // reward script.
        for (int call = 1; call <= 2; call++) {
            AppActivity.ShowRewardVideo(1);
            idle(1);
            List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
            System.out.println("ShowRewardVideo(1), call " + call + ": " + (scripts.isEmpty() ? "no script run" : "ran " + scripts.get(0).msg));
        }

        AppActivity.DoExit();
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("DoExit: dialog showing " + dialog.isShowing());
        print("DoExit: dialog", (ViewGroup) dialog.findViewById(R.id.btnSure).getParent());
    }

    /**
     * Lists the group's direct children by simple class name. A TextView's text appears in quotes,
     * and "(hidden)" marks any child that is not VISIBLE.
     */
    private static void print(String what, ViewGroup group) {
        StringBuilder children = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            children.append(' ').append(child.getClass().getSimpleName())
                    .append(child instanceof TextView ? "\"" + ((TextView) child).getText() + "\"" : "")
                    .append(child.getVisibility() == View.VISIBLE ? "" : "(hidden)");
        }
        System.out.println(what + ":" + children);
    }
}
