/*
 * Maps each EventSink call one-to-one onto a BatchReportUploader held as a ReportQueue. Session
 * start reschedules the pending flush, login resets the retry state and then flushes, and dispatch
 * passes the priority flag through to the queue.
 */
package analytics;

import event.Event;

/**
 * Current engine: hands events to {@link BatchReportUploader}, which batches them.
 */
public class BatchEngine implements EventSink {
    /**
     * One uploader per engine, created together with it.
     */
    private final ReportQueue uploader = new BatchReportUploader();

    @Override
    public void startSession() {
        uploader.rescheduleFlush();
    }

    @Override
    public void dispatch(String name, Event event, boolean priority) {
        uploader.enqueue(name, event, priority);
    }

    @Override
    public void flush() {
        uploader.flushNow();
    }

    @Override
    public void onLogin() {
        uploader.resetRetryAndFlush();
    }

    @Override
    public void setEnabled(boolean enabled) {
        uploader.setEnabled(enabled);
    }

    @Override
    public void onResume() {
        uploader.onResume();
    }

    @Override
    public void onPause() {
        uploader.onPause();
    }
}
