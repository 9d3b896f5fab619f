/*
 * Contract for a queue that collects events with target URLs and controls when they are flushed.
 */
package analytics;

import event.Event;

public interface ReportQueue {
    void enqueue(String url, Event report, boolean alwaysFlush);
    void resetRetryAndFlush();
    void flushNow();
    void setEnabled(boolean enabled);
    void rescheduleFlush();
    void onPause();
    void onResume();
}
