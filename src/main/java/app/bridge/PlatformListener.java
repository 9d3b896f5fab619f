package app.bridge;

/**
 * Callbacks keyed by the task tag given to startTask, stopTask and cancelTask.
 */
public interface PlatformListener {

    void onStart(String taskTag);

    void onStop(String taskTag);

    void onError(String taskTag);

    void onComplete(String taskTag);

}
