package cache;

import java.io.IOException;

import io.Sink;

/**
 * Communicates with the cache on behalf of a single HTTP request.
 */
public interface CacheRequest {

    Sink body() throws IOException;

    void abort();
}
