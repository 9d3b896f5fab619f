/*
 * Turns cache keys into string keys. It feeds each key into a pooled MessageDigest and passes the
 * digest bytes to e_2.r, storing results in loadIdToSafeHash. Each caller borrows its own digester
 * from the pool and returns it afterwards, so callers never share a MessageDigest. The map is
 * accessed only while synchronized on itself, and hashing runs outside that lock.
 */
package app.cache;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import codec.StringDecoder;
import pool.FactoryPools;
import pool.StateVerifier;

public class SafeKeyGenerator {
    /**
     * Pool created with a size of 10. Its factory makes a new digester for a decoded algorithm
     * name whenever one is needed.
     */
    private final Pools.Pool<MessageDigester> digesterPool = FactoryPools.newPool(10, new FactoryPools.Factory<MessageDigester>() {
        @Override
        public MessageDigester create() {
            return newDigester();
        }

        public MessageDigester newDigester() {
            try {
                return new MessageDigester(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")));
            } catch (NoSuchAlgorithmException e) {
                // A missing algorithm is rethrown unchecked, so creating a digester fails loudly
                // instead of yielding null.
                throw new RuntimeException(e);
            }
        }
    });
    private final com.appsflyer.glide.util.c_2<com.appsflyer.glide.load.i_2, String> loadIdToSafeHash = new com.appsflyer.glide.util.c_2<>(1000L);

    private static final class MessageDigester implements FactoryPools.Poolable {
        final MessageDigest messageDigest;
        private final StateVerifier stateVerifier = StateVerifier.newInstance();

        MessageDigester(MessageDigest messageDigest) {
            this.messageDigest = messageDigest;
        }

        @Override
        @NonNull
        public StateVerifier getStateVerifier() {
            return this.stateVerifier;
        }
    }

    /**
     * Two threads that miss at the same moment both compute the digest, and the second put stores
     * the same value again. The result is also put back after a hit.
     */
    public String getSafeKey(com.appsflyer.glide.load.i_2 key) {
        String safeKey;
        synchronized (this.loadIdToSafeHash) {
            safeKey = this.loadIdToSafeHash.get(key);
        }
        if (safeKey == null) {
            safeKey = calculateHexStringDigest(key);
        }
        synchronized (this.loadIdToSafeHash) {
            this.loadIdToSafeHash.put(key, safeKey);
        }
        return safeKey;
    }

    private String calculateHexStringDigest(com.appsflyer.glide.load.i_2 key) {
        // The release in finally returns the digester even if hashing throws. digest() resets the
        // MessageDigest, so the next borrower starts clean.
        MessageDigester digester = com.appsflyer.glide.util.Preconditions.checkNotNull(this.digesterPool.acquire());
        try {
            key.a(digester.messageDigest);
            return com.appsflyer.glide.util.e_2.r(digester.messageDigest.digest());
        } finally {
            this.digesterPool.release(digester);
        }
    }
}
