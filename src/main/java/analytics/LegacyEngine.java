/*
 * Runs the EventSink contract on a ReportUploader that is initialised in the constructor. The
 * uploader is closed or re-initialised as the enabled flag flips. Session start, login and pause
 * each call flush, which posts the flush message only while enabled. Dispatch drops the priority
 * flag.
 */
package analytics;

import event.Event;

/**
 * Legacy engine: hands each event to {@link ReportUploader}, which sends at once.
 */
public class LegacyEngine implements EventSink {
    final ReportUploader uploader = new ReportUploader();
    private boolean enabled = true;

    public LegacyEngine() {
        uploader.init();
    }

    @Override
    public void startSession() {
        flush();
    }

    @Override
    public void dispatch(String name, Event event, boolean priority) {
        uploader.enqueue(name, event);
    }

    @Override
    public void flush() {
        if (enabled) {
            uploader.postMessage(ReportConfig.flushWhat);
        }
    }

    @Override
    public void onLogin() {
        flush();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Repeating the current value returns early, so init and close run only on a real change.
        if (enabled == this.enabled) return;
        this.enabled = enabled;
        if (enabled) {
            uploader.init();
            // Re-enabling flushes at once, so events enqueued while disabled are sent.
            flush();
        } else {
            uploader.close();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        flush();
    }
}
