// Plain stand-in for the Mimo ad SDK (not served, and an ad service): the result of MimoSdk.init.
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
