/*
 * Counts the started activities of the current application and moves one shared lifecycle between
 * CREATED and STARTED. Unlike the library, ON_STOP goes out as soon as the last activity stops,
 * with no delay. ON_RESUME and ON_PAUSE are never dispatched, so the state never reaches RESUMED.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for androidx.lifecycle:lifecycle-process's ProcessLifecycleOwner (served only as an AAR): the
 * lifecycle of the whole app. It is STARTED while any activity of the app is started (ON_START when the first one
 * starts, ON_STOP when the last one stops); observers go through the served Lifecycling, so generated adapters
 * are used, and a late observer is brought up to the current state.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
    private Lifecycle.State state = Lifecycle.State.CREATED;
    private int startedActivities;
    private Application application;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver eventObserver = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, eventObserver);
            eventObserver.onStateChanged(INSTANCE, Event.ON_CREATE);
            if (state == State.STARTED) {
                eventObserver.onStateChanged(INSTANCE, Event.ON_START);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivities++ == 0) dispatch(Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities > 0 && --startedActivities == 0) dispatch(Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private ProcessLifecycleOwner() {
    }

    public static LifecycleOwner get() {
        INSTANCE.attach();
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private void attach() {
        Application app = ActivityThread.currentApplication();
        if (app != null && app != application) {
            application = app;
            startedActivities = 0;
            state = Lifecycle.State.CREATED;
            app.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    private void dispatch(Lifecycle.Event event) {
        state = event.getTargetState();
        for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
            observer.onStateChanged(this, event);
        }
    }
}
