package com.bridavex.SpringFestivalFood.mi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Where the Cocos template hands its context, GL view and lifecycle to plug-in SDKs. This app
 * calls its SDKs (Mimo, Umeng) directly, so no plug-in stands behind it: it keeps the context and
 * the GL view it is handed, and the lifecycle calls reach it and end here.
 */
public class SDKWrapper {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares one
     * context and one GL view.
     */
    private static final SDKWrapper instance = new SDKWrapper();
    /**
     * Package-private so that tests in this package can read the view the activity handed over.
     */
    Context context;
    GLSurfaceView glSurfaceView;

    public static SDKWrapper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * This also replaces the context that init stored; the activity passes itself to both calls.
     */
    public void setGLSurfaceView(GLSurfaceView view, Context context) {
        this.glSurfaceView = view;
        this.context = context;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
