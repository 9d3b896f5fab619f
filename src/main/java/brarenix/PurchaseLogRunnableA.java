/*
 * Runnable scheduled through runOnce in async mode. It runs logPurchase on the shared logger
 * instance and reports any Throwable to CrashReporter.
 */
package brarenix;

import crash.CrashReporter;

final class PurchaseLogRunnableA implements Runnable {

    public static final PurchaseLogRunnableA INSTANCE = new PurchaseLogRunnableA();

    @Override
    public final void run() {
        if (CrashReporter.isDisabled(this)) {
            return;
        }

        try {
            InAppPurchaseAutoLogger.logPurchase(InAppPurchaseAutoLogger.INSTANCE);
        } catch (Throwable e) {
            CrashReporter.report(e, this);
        }
    }
}
