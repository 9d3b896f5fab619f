package cache;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stores and looks up cached HTTP responses.
 */
public interface HttpResponseCache {

    /**
     * Looks up the cached response for {@code request}.
     */
    Response get(Request request) throws IOException;

    /**
     * Stores {@code response} and returns the request to which its body can be written.
     */
    CacheRequest put(Response response) throws IOException;

    /**
     * Evicts {@code request} from the cache.
     */
    void remove(Request request) throws IOException;

    /**
     * Updates the stored response for {@code cached} to match {@code network}.
     */
    void update(Response cached, Response network);

    /**
     * Tracks the strategy chosen for a response.
     */
    void trackResponse(CacheStrategy cacheStrategy);

    /**
     * Tracks a conditional cache hit.
     */
    void trackConditionalCacheHit();
}
