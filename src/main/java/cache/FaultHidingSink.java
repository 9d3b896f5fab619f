package cache;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * Wraps a sink so that I/O failures never reach the caller. The first IOException from write,
 * flush or close sets a failed flag that never resets and is passed to onException. After that,
 * writes throw away their bytes, and flush and close do nothing.
 */
class FaultHidingSink extends ForwardingSink {
    private boolean failed;

    FaultHidingSink(Sink delegate) {
        super(delegate);
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        if (failed) {
            // Still consumes the bytes, so the caller's buffer moves forward as if the write had
            // succeeded.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            failed = true;
            onException(e);
        }
    }

    @Override
    public void flush() throws IOException {
        if (failed) {
            return;
        }
        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            onException(e);
        }
    }

    @Override
    public void close() throws IOException {
        if (failed) {
            return;
        }
        try {
            super.close();
        } catch (IOException e) {
            failed = true;
            onException(e);
        }
    }

    /**
     * Empty hook that subclasses can override to react to the single failure that sets the flag.
     */
    protected void onException(IOException e) {
    }
}
