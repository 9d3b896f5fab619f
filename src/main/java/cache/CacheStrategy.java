package cache;

import okhttp3.internal.http.DatesKt;
import okhttp3.internal.Util;

import java.util.Date;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.Internal;

import static java.net.HttpURLConnection.HTTP_BAD_METHOD;
import static java.net.HttpURLConnection.HTTP_GONE;
import static java.net.HttpURLConnection.HTTP_MOVED_PERM;
import static java.net.HttpURLConnection.HTTP_MOVED_TEMP;
import static java.net.HttpURLConnection.HTTP_MULT_CHOICE;
import static java.net.HttpURLConnection.HTTP_NOT_AUTHORITATIVE;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_NOT_IMPLEMENTED;
import static java.net.HttpURLConnection.HTTP_NO_CONTENT;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_REQ_TOO_LONG;
import static java.util.concurrent.TimeUnit.SECONDS;

/**
 * desictions
 * - (可接受该缓存,不可以使用网络，可以使用网络)
 */
public final class CacheStrategy {
    /**
     * The request to send on the network, or null if the network is not used.
     */
    public final
    @androidx.annotation.Nullable
    Request networkRequest;
    /**
     * The cached response. Null denotes no cached response.
     */
    public final
    @androidx.annotation.Nullable
    Response cachedResponse;

    CacheStrategy(Request networkRequest, Response cachedResponse) {
        this.networkRequest = networkRequest;
        this.cachedResponse = cachedResponse;
    }

    /**
     * 是否可以被缓存,如果该缓存不可以被使用，则尝试进行网络请求
     *
     * @param response 返回
     * @param request  请求
     * @return 是否可以被缓存
     */
    public static boolean isCacheable(Response response, Request request) {
        // Always go to network for uncacheable response codes.
        // This implementation doesn't support caching partial content.
        switch (response.code()) {
            case HTTP_OK:
            case HTTP_NOT_AUTHORITATIVE:
            case HTTP_NO_CONTENT:
            case HTTP_MULT_CHOICE:
            case HTTP_MOVED_PERM:
            case HTTP_NOT_FOUND:
            case HTTP_BAD_METHOD:
            case HTTP_GONE:
            case HTTP_REQ_TOO_LONG:
            case HTTP_NOT_IMPLEMENTED:
            case 308:
                // These codes can be cached unless headers forbid it.
                break;

            case HTTP_MOVED_TEMP:
            case 307:
                // These codes can only be cached with the right response headers.
                if (response.header(codec.StringDecoder.decode(new byte[]{}, "")) != null
                        || response.cacheControl().maxAgeSeconds() != -1
                        || response.cacheControl().isPublic()
                        || response.cacheControl().isPrivate()) {
                    break;
                }
                // fall-through
            default:
                // All other codes cannot be cached.
                return false;
        }

        // A 'no-store' directive on request or response prevents the response from being cached.
        return !response.cacheControl().noStore() && !request.cacheControl().noStore();
    }

    /**
     * Factory for {@link CacheStrategy}
     */
    public static class Factory {
        /**
         * 当前时间设置
         */
        final long nowMillis;
        /**
         * 网络请求
         */
        final Request request;
        /**
         * 缓存的回复
         */
        final Response cachedResponse;
        /**
         * 发送时间
         */
        private long sentRequestMillis;
        /**
         * 回复时间
         */
        private long receivedResponseMillis;
        private Date servedDate;
        private String servedDateString;
        private Date lastModified;
        private String lastModifiedString;
        private Date expires;
        private String etag;
        private int ageSeconds = -1;

        public Factory(long nowMillis, Request request, Response cachedResponse) {
            this.nowMillis = nowMillis;
            this.request = request;
            this.cachedResponse = cachedResponse;

            if (cachedResponse != null) {
                this.sentRequestMillis = cachedResponse.sentRequestAtMillis();
                this.receivedResponseMillis = cachedResponse.receivedResponseAtMillis();
                Headers headers = cachedResponse.headers();
                for (int i = 0, size = headers.size(); i < size; i++) {
                    String fieldName = headers.name(i);
                    String value = headers.value(i);
                    if (codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        servedDate = DatesKt.toHttpDateOrNull(value);
                        servedDateString = value;
                    } else if (codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        expires = DatesKt.toHttpDateOrNull(value);
                    } else if (codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        lastModified = DatesKt.toHttpDateOrNull(value);
                        lastModifiedString = value;
                    } else if (codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        etag = value;
                    } else if (codec.StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(fieldName)) {
                        ageSeconds = Util.toNonNegativeInt(value, -1);
                    }
                }
            }
        }

        /**
         * Returns a strategy to satisfy {@code request} using {@code cacheResponse}.
         *
         * @return a strategy for satisfying a network request using the a cached response.
         * 计算代表是否要服务器交互 还是 本地缓存
         */
        public CacheStrategy compute() {
            CacheStrategy candidate = getCandidate();
            if (candidate.networkRequest != null && request.cacheControl().onlyIfCached()) {
                // We're forbidden from using the network, and the cache is insufficient.
                return new CacheStrategy(null, null);
            }
            return candidate;
        }

        /**
         * Returns a strategy to use assuming the request can use the network.
         */
        private CacheStrategy getCandidate() {
            // No cached response.
            if (cachedResponse == null) {
                return new CacheStrategy(request, null);
            }

            // Drop the cached response if it's missing a required handshake.
            if (request.isHttps() && cachedResponse.handshake() == null) {
                return new CacheStrategy(request, null);
            }

            // If this response shouldn't have been stored, it should never be used
            // as a response source. This check should be redundant as long as the
            // persistence store is well-behaved and the rules are constant.
            if (!isCacheable(cachedResponse, request)) {
                return new CacheStrategy(request, null);
            }

            CacheControl requestCaching = request.cacheControl();
            if (requestCaching.noCache() || hasConditions(request)) {
                // 不使用缓存
                return new CacheStrategy(request, null);
            }

            CacheControl responseCaching = cachedResponse.cacheControl();
            if (responseCaching.immutable()) {
                return new CacheStrategy(null, cachedResponse);
            }
            /*
                isCacheable 过滤器
                这里的逻辑有点复杂，但是经过上面的过滤器，基本可以判定是可以使用缓存的
                其实就是区分为 需要服务器交互的，还是使用本地缓存的
             */

            //当前缓存使用时间
            long ageMillis = cacheResponseAge();
            //距离刷新，如果超过这个时长，代表过去
            long freshMillis = computeFreshnessLifetime();

            if (requestCaching.maxAgeSeconds() != -1) {
                freshMillis = Math.min(freshMillis, SECONDS.toMillis(requestCaching.maxAgeSeconds()));
            }

            long minFreshMillis = 0;
            if (requestCaching.minFreshSeconds() != -1) {
                minFreshMillis = SECONDS.toMillis(requestCaching.minFreshSeconds());
            }

            long maxStaleMillis = 0;
            if (!responseCaching.mustRevalidate() && requestCaching.maxStaleSeconds() != -1) {
                maxStaleMillis = SECONDS.toMillis(requestCaching.maxStaleSeconds());
            }

            /*
                例如: 1234为当前时间 ,
                当前创建时间当前年龄为 234
                freshMill 为 1000
                满足该情况，可以使用当前缓存，如果minFreshMills 要求 至少为 500 -> true 刚好
             */
            if (!responseCaching.noCache() && ageMillis + minFreshMillis < freshMillis + maxStaleMillis) {
                Response.Builder builder = cachedResponse.newBuilder();
                if (ageMillis + minFreshMillis >= freshMillis) {
                    // 已超过新鲜期但仍可使用缓存
                    builder.addHeader(codec.StringDecoder.decode(new byte[]{}, ""), codec.StringDecoder.decode(new byte[]{}, ""));
                }
                // 缓存超过一天且使用了启发式新鲜期
                long oneDayMillis = 24 * 60 * 60 * 1000L;
                if (ageMillis > oneDayMillis && isHeuristicEligible()) {
                    builder.addHeader(codec.StringDecoder.decode(new byte[]{}, ""), codec.StringDecoder.decode(new byte[]{}, ""));
                }
                return new CacheStrategy(null, builder.build());
            }

            String conditionName;
            String conditionValue;
            if (etag != null) {
                conditionName = codec.StringDecoder.decode(new byte[]{}, "");
                conditionValue = etag;
            } else if (lastModified != null) {
                conditionName = codec.StringDecoder.decode(new byte[]{}, "");
                conditionValue = lastModifiedString;
            } else if (servedDate != null) {
                conditionName = codec.StringDecoder.decode(new byte[]{}, "");
                conditionValue = servedDateString;
            } else {
                return new CacheStrategy(request, null); // No condition! Make a regular request.
            }
            //使用lastModified，etag作为标记，请求to Server
            Headers.Builder conditionalRequestHeaders = request.headers().newBuilder();
            Internal.addHeaderLenient(conditionalRequestHeaders, conditionName, conditionValue);
            Request conditionalRequest = request.newBuilder()
                    .headers(conditionalRequestHeaders.build())
                    .build();
            return new CacheStrategy(conditionalRequest, cachedResponse);
        }

        /**
         * Returns the number of milliseconds that the response was fresh for, starting from the served
         * date.
         * 返回该缓存的 "保质期"
         */
        private long computeFreshnessLifetime() {
            //缓存的控制的 缓存存在的时长
            CacheControl responseCaching = cachedResponse.cacheControl();
            if (responseCaching.maxAgeSeconds() != -1) {
                return SECONDS.toMillis(responseCaching.maxAgeSeconds());
            } else if (expires != null) {
                long servedMillis = servedDate != null
                        ? servedDate.getTime()
                        : receivedResponseMillis;
                long delta = expires.getTime() - servedMillis;
                return delta > 0 ? delta : 0;
            } else if (lastModified != null && cachedResponse.request().url().query() == null) {
                long servedMillis = servedDate != null
                        ? servedDate.getTime()
                        : sentRequestMillis;
                long delta = servedMillis - lastModified.getTime();
                return delta > 0 ? (delta / 10) : 0;
            }
            return 0;
        }

        /**
         * Returns the current age of the response, in milliseconds.
         */
        private long cacheResponseAge() {
            long apparentReceivedAge = servedDate != null
                    ? Math.max(0, receivedResponseMillis - servedDate.getTime())
                    : 0;
            long receivedAge = ageSeconds != -1
                    ? Math.max(apparentReceivedAge, SECONDS.toMillis(ageSeconds))
                    : apparentReceivedAge;
            long responseDuration = receivedResponseMillis - sentRequestMillis;
            long residentDuration = nowMillis - receivedResponseMillis;
            return receivedAge + responseDuration + residentDuration;
        }

        /**
         * Returns true if computeFreshnessLifetime used a heuristic.
         */
        private boolean isHeuristicEligible() {
            //没有设定缓存的存在时间，并且也没有设定缓存的刷新时间
            return cachedResponse.cacheControl().maxAgeSeconds() == -1 && expires == null;
        }

        /**
         * Returns true if the request contains conditions that save the server from sending a response
         * that the client has locally. When a request is enqueued with its own conditions, the built-in
         * response cache won't be used.
         * 是否有 修改或者存储 需求，如果有 说明本身存在缓存，或者需要记录该cache
         */
        private static boolean hasConditions(Request request) {
            return request.header(codec.StringDecoder.decode(new byte[]{}, "")) != null
                    || request.header(codec.StringDecoder.decode(new byte[]{}, "")) != null;
        }
    }
}
