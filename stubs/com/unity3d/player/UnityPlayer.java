// Stand-in for the Unity engine's player view (the engine is the host and is not rebuilt here).
// It is a plain FrameLayout the activity shows; UnitySendMessage prints each message the game would hear,
// one line: "UnitySendMessage<TAB>object<TAB>method<TAB>message".
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static final String MESSAGE_PREFIX = "UnitySendMessage";
    private final IUnityPlayerLifecycleEvents lifecycleEvents;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        this.lifecycleEvents = lifecycleEvents;
        setBackgroundColor(Color.rgb(16, 24, 48));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(MESSAGE_PREFIX + "\t" + gameObject + "\t" + method + "\t" + message);
    }

    /**
     * Do nothing here; Unity's player pauses and resumes the engine.
     */
    public void pause() { }

    public void resume() { }

    public void destroy() {
        removeAllViews();
        if (lifecycleEvents != null) lifecycleEvents.onUnityPlayerQuitted();
    }

    public void newIntent(Intent intent) { }

    public void lowMemory() { }

    public void configurationChanged(Configuration configuration) { }

    public void windowFocusChanged(boolean hasFocus) { }

    public boolean injectEvent(InputEvent event) { return false; }
}
