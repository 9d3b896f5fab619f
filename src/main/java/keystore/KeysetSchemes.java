package keystore;

import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.aead.AesGcmKeyManager;

/** The schemes CryptoHelper builds its keyset with. */
final class KeysetSchemes {

    /**
     * Holds only enums and is never instantiated.
     */
    private KeysetSchemes() {}

    enum PrimaryEngine {
        DEFAULT_ENGINE
    }

    /** Key templates for the keyset that encrypts the values (AES-256-GCM). */
    enum Config {
        /**
         * This is the only config, so every keyset uses AES-256-GCM keys.
         */
        DEFAULT_CONFIG;

        KeyTemplate getKeyTemplate() {
            return AesGcmKeyManager.aes256GcmTemplate();
        }
    }
}
