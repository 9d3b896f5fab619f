package com.ixvavia.feelingstar;

import android.app.Activity;

import app.core2.ActivityContextHolder;
import app.core2.ApplicationContextHolder;

/**
 * Keeps the app context and the activity in front in the holders the rest of the code reads.
 */
public class LifecycleListenerImpl implements LifecycleListener {

    @Override
    public void attach(App app) {
        ApplicationContextHolder.init(app);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the holder's activity, so it names the activity resumed last.
        ActivityContextHolder.setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // the activity stays in the holder until another one resumes: ads load against it while it is covered
    }
}
