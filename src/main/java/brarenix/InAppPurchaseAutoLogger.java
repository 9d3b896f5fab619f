/*
 * Sends the pending purchases from AutoLogState through PurchaseLogGate in one batch, scheduled
 * from startBrareNix. startBrareNix stops unless ClassFinder finds the billing Purchase class and
 * auto logging is enabled. It then registers a runnable under the key inapp: runOnce when
 * PurchaseLogGate reports async mode, runDeferred otherwise. Both runnables call logPurchase,
 * which calls logPurchases. Each entry point first asks CrashReporter whether it is disabled and
 * reports any Throwable rather than letting it escape.
 */
package brarenix;

import android.content.Context;

import androidx.annotation.RestrictTo;

import annotations.AppContext;

import crash.CrashReporter;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class InAppPurchaseAutoLogger {

    public static final InAppPurchaseAutoLogger INSTANCE = new InAppPurchaseAutoLogger();

    private static final String purchaseClassName = "com.android.billingclient.api.Purchase";

    private InAppPurchaseAutoLogger() {
    }

    public static final void logPurchase(InAppPurchaseAutoLogger instance) {

        if (CrashReporter.isDisabled(InAppPurchaseAutoLogger.class)) {
            return;
        }

        try {
            instance.logPurchases();
        } catch(Throwable e) {
            CrashReporter.report(e, InAppPurchaseAutoLogger.class);
        }

    }

    /**
     * Logs the pending purchases, then clears them.
     */
    private void logPurchases() {
        if (CrashReporter.isDisabled(this)) {
            return;
        }

        try {
            PurchaseLogGate.logPurchaseBatch(AutoLogState.INSTANCE.pendingPurchases(),
                    AutoLogState.INSTANCE.pendingPurchaseTypes());
            // Only the purchase collection is cleared. If the batch call throws, the clear is
            // skipped and the same purchases stay pending.
            AutoLogState.INSTANCE.pendingPurchases().clear();
        } catch(Throwable e) {
            CrashReporter.report(e, this);
        }
    }

    @AppContext
    public static final void startBrareNix(Context context) {

        if (CrashReporter.isDisabled(InAppPurchaseAutoLogger.class)) {
            return;
        }

        try {
        if (ClassFinder.findClass(purchaseClassName) == null) {
            return;
        }

        AutoLogState state = AutoLogState.INSTANCE.forContext(context);

        if (state != null && AutoLogState.INSTANCE.autoLogEnabled().get()) {

            if (PurchaseLogGate.isAsyncEnabled()) {
                state.runOnce("inapp", PurchaseLogRunnableA.INSTANCE);
            } else {
                state.runDeferred("inapp", PurchaseLogRunnableB.INSTANCE);
            }

        }
        } catch (Throwable e) {
            CrashReporter.report(e, InAppPurchaseAutoLogger.class);
        }
    }

}
