// Plain stand-in for the Mimo ad SDK (not served, and an ad service): what a reward video reports.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
