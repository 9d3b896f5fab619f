package analytics;

import event.Event;

/**
 * One queued event: where it goes, when it was made, its sequence id once given (0 before) and how
 * often it was sent.
 */
class PendingTask {
    private final String url;
    private final Event callback;
    private final long createdTime = System.currentTimeMillis();
    private long timestamp = 0L;
    private int status = 0;

    PendingTask(String url, Event callback) {
        this.url = url;
        this.callback = callback;
    }

    String getUrl() {
        return url;
    }

    Event getCallback() {
        return callback;
    }

    long getCreatedTime() {
        return createdTime;
    }

    long getTimestamp() {
        return timestamp;
    }

    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }
}
