package cache;

import java.io.IOException;

import okio.Sink;

/**
 * Communicates with the cache on behalf of a single HTTP request.
 */
public interface CacheRequest {

    Sink body() throws IOException;

    void abort();
}
