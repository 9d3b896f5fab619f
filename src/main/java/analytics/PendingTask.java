package analytics;

import event.Event;

/**
 * One queued event: where it goes, when it was made, its sequence id once given (0 before) and how
 * often it was sent.
 */
class PendingTask {
    private final String url;
    private final Event event;
    /**
     * Taken in ms when the task is made, and never changed.
     */
    private final long createdTime = System.currentTimeMillis();
    /**
     * 0 means unnumbered. sendBatch assigns the next seq; a failure or a first-send rejection
     * resets it to 0.
     */
    private long seq = 0L;
    /**
     * Raised on each send and checked against 1 for a retry.
     */
    private int sendCount = 0;

    PendingTask(String url, Event event) {
        this.url = url;
        this.event = event;
    }

    String getUrl() {
        return url;
    }

    Event getEvent() {
        return event;
    }

    long getCreatedTime() {
        return createdTime;
    }

    long getSeq() {
        return seq;
    }

    void setSeq(long seq) {
        this.seq = seq;
    }

    int getSendCount() {
        return sendCount;
    }

    void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }
}
