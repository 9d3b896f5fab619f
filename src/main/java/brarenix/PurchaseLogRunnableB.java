/*
 * Runnable scheduled through runDeferred when async mode is off. It makes the same logPurchase
 * call with the same crash guard.
 */
package brarenix;

import crash.CrashReporter;

final class PurchaseLogRunnableB implements Runnable {

    public static final PurchaseLogRunnableB INSTANCE = new PurchaseLogRunnableB();

    @Override
    public final void run() {
        if (CrashReporter.isDisabled(this)) {
            return;
        }

        try {
            InAppPurchaseAutoLogger.logPurchase(InAppPurchaseAutoLogger.INSTANCE);
        } catch(Throwable e) {
            CrashReporter.report(e, this);
        }
    }
}
