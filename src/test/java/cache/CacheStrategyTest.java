/*
 * Checks CacheStrategy's cacheability rules and its choice between network and cache for a request
 * made at a fixed time NOW. Every response is built as sent 2000 ms and received 1000 ms before
 * NOW, so it is about one second old when compute() runs. A null networkRequest means the network
 * is not used, and a null cachedResponse means the cache is not used.
 */
package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import okhttp3.CacheControl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;

public class CacheStrategyTest {
    private static final long NOW = 1_000_000_000L;
    private final Request request = new Request.Builder().url("http://localhost/page").build();

    /**
     * A null cacheControl adds no header, so the status code alone decides cacheability.
     */
    private Response response(int code, String cacheControl) {
        Response.Builder builder = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(code).message("m").sentRequestAtMillis(NOW - 2000).receivedResponseAtMillis(NOW - 1000);
        return (cacheControl == null ? builder : builder.header("Cache-Control", cacheControl)).build();
    }

    @Test
    public void isCacheableFollowsTheStatusCodeAndNoStore() {
        // With no headers, 200 and 404 are cacheable and 500 is not. A 302 needs an explicit
        // max-age, and no-store on either the response or the request blocks caching.
        assertTrue(CacheStrategy.isCacheable(response(200, null), request));
        assertTrue(CacheStrategy.isCacheable(response(404, null), request));
        assertFalse(CacheStrategy.isCacheable(response(500, null), request));
        assertFalse(CacheStrategy.isCacheable(response(302, null), request));
        assertTrue(CacheStrategy.isCacheable(response(302, "max-age=60"), request));
        assertFalse(CacheStrategy.isCacheable(response(200, "no-store"), request));
        Request noStore = request.newBuilder().cacheControl(new CacheControl.Builder().noStore().build()).build();
        assertFalse(CacheStrategy.isCacheable(response(200, null), noStore));
    }

    @Test
    public void aFreshCachedResponseIsServedFromTheCache() {
        // With max-age 60 and an age of about 1 s the response is fresh, so there is no network
        // request and the cached headers are served.
        Response cached = response(200, "max-age=60");
        CacheStrategy strategy = new CacheStrategy.Factory(NOW, request, cached).compute();
        assertNull(strategy.networkRequest);
        assertEquals(cached.headers(), strategy.cachedResponse.headers());
    }

    @Test
    public void withoutAUsableCachedResponseTheNetworkIsUsedUnlessOnlyIfCached() {
        CacheStrategy strategy = new CacheStrategy.Factory(NOW, request, null).compute();
        assertSame(request, strategy.networkRequest);
        assertNull(strategy.cachedResponse);

        // With max-age=0 the response is 1 s stale and has no ETag or Last-Modified to validate
        // against, so the plain request goes out and the cached response is dropped.
        strategy = new CacheStrategy.Factory(NOW, request, response(200, "max-age=0")).compute();
        assertSame(request, strategy.networkRequest);
        assertNull(strategy.cachedResponse);

        // FORCE_CACHE sets only-if-cached; with nothing cached, both fields are null, meaning
        // neither source can serve the request.
        Request onlyIfCached = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        strategy = new CacheStrategy.Factory(NOW, onlyIfCached, null).compute();
        assertNull(strategy.networkRequest);
        assertNull(strategy.cachedResponse);
    }
}
