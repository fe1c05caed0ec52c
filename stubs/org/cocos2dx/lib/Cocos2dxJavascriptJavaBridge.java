// Plain stand-in for the Cocos2d-x bridge into the game's scripts (the engine is not served): with
// no JS engine here, a script is logged under this class's tag instead of being run.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
