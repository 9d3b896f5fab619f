package com.ixvavia.feelingstar;

import android.app.Activity;

/**
 * What the flavour does with the app's lifecycle.
 */
public interface LifecycleListener {
    /**
     * Handed the App instance; the two activity callbacks receive each activity as it resumes or
     * pauses.
     */
    void attach(App app);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
