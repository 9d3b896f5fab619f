/*
 * Keeps process-wide purchase auto-log state in thread-safe containers. These are an on/off flag,
 * two maps keyed by purchase token (the purchase JSON and its product type), and a set of query
 * types already run. runOnce uses the set's add result, so each type's task runs at most once per
 * process. runDeferred posts its task to the main looper.
 */
package brarenix;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * State of the in-app purchase auto-logging: whether it is on, the purchases not logged yet (by
 * token) with their product types, and the query kinds already run.
 */
final class AutoLogState {
    static final AutoLogState INSTANCE = new AutoLogState();

    private final AtomicBoolean autoLogEnabled = new AtomicBoolean(false);
    private final Map<String, JSONObject> pendingPurchases = new ConcurrentHashMap<>();
    private final Map<String, String> pendingPurchaseTypes = new ConcurrentHashMap<>();
    private final Set<String> ranTypes = ConcurrentHashMap.newKeySet();
    private final Handler handler = new Handler(Looper.getMainLooper());

    AutoLogState forContext(Context context) {
        // Returns the shared instance for any non-null context and null otherwise; the context is
        // not kept.
        return context == null ? null : this;
    }

    AtomicBoolean autoLogEnabled() {
        return autoLogEnabled;
    }

    void runOnce(String type, Runnable task) {
        // add returns false for a type already present, so a second runOnce("inapp", t) skips t.
        // Of two concurrent callers, only one runs its task.
        if (ranTypes.add(type)) {
            task.run();
        }
    }

    void runDeferred(String type, Runnable task) {
        // The type is not used. The task runs later on the main thread, not before this returns.
        handler.post(task);
    }

    /**
     * Returns the live map, so callers add and remove entries directly; the same holds for the
     * types map.
     */
    Map<String, JSONObject> pendingPurchases() {
        return pendingPurchases;
    }

    Map<String, String> pendingPurchaseTypes() {
        return pendingPurchaseTypes;
    }
}
