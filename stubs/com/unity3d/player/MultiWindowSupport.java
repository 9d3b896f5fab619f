// Stand-in for the Unity engine's multi-window helper (the engine is the host and is not rebuilt here):
// a resizable window is allowed only while the activity is in multi-window mode.
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {
    public static boolean getAllowResizableWindow(Activity activity) {
        return activity.isInMultiWindowMode();
    }
}
