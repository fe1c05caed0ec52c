// Plain stand-in for the Mimo ad SDK (not served, and an ad service): a banner or interstitial.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String positionId);

    void loadAndShow(String positionId);

    boolean isReady();

    void show();

    void recycle();
}
