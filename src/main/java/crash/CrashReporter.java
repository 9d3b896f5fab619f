package crash;

import android.util.Log;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Guards code that must never crash the app: a class (or object) whose code threw once is switched
 * off for the rest of the run.
 */
public class CrashReporter {
    /**
     * Weak keys let a disabled owner be collected; owners equal by equals count as one, and a
     * reported owner stays disabled while reachable.
     */
    private static final Set<Object> disabled = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Object, Boolean>()));

    public static boolean isDisabled(Object owner) {
        return disabled.contains(owner);
    }

    public static void report(Throwable e, Object owner) {
        disabled.add(owner);
        Log.e("CrashReporter", "disabled " + owner + " after an error", e);
    }
}
