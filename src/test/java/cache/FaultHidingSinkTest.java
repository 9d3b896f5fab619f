/*
 * Checks that FaultHidingSink passes the first delegate write failure to onException once. After
 * that it drops later writes, flushes and close without touching the delegate again. The delegate
 * counts its writes and always throws.
 */
package cache;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import okio.Buffer;
import okio.Sink;
import okio.Timeout;
import org.junit.Test;

public class FaultHidingSinkTest {

    @Test
    public void aWriteFailureIsReportedOnceAndLaterWritesAreDropped() throws IOException {
        // One-element arrays let the anonymous classes increment the counts.
        int[] delegateWrites = {0};
        int[] exceptions = {0};
        Sink failing = new Sink() {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                delegateWrites[0]++;
                throw new IOException("disk full");
            }

            @Override
            public void flush() {
            }

            @Override
            public Timeout timeout() {
                return Timeout.NONE;
            }

            @Override
            public void close() {
            }
        };
        FaultHidingSink sink = new FaultHidingSink(failing) {
            @Override
            protected void onException(IOException e) {
                exceptions[0]++;
            }
        };

        sink.write(new Buffer().writeUtf8("abc"), 3);
        Buffer later = new Buffer().writeUtf8("def");
        // This write is dropped, but it still consumes its source, which the final check finds
        // empty.
        sink.write(later, 3);
        sink.flush();
        sink.close();

        // One delegate write and one reported exception, although two writes, a flush and a close
        // were made.
        assertEquals(1, delegateWrites[0]);
        assertEquals(1, exceptions[0]);
        assertEquals(0, later.size());
    }
}
