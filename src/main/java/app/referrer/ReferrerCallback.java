/*
 * Receives the referrer string once it has been tracked and stored.
 */
package app.referrer;

public interface ReferrerCallback {
    void onReferrerReceived(String referrer);
}
