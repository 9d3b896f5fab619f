/*
 * Makes sure a symmetric keystore key exists for a given KeyGenParameterSpec and returns its
 * alias. ensureKey first checks the spec against fixed rules, then looks the alias up in the
 * keystore and generates a key only when the alias is absent, so repeated calls reuse one key.
 * DEFAULT_SPEC is the spec CryptoHelper passes, and the alias returned for it becomes part of the
 * master key URI there.
 */
package keystore;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import codec.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

/** Creates and validates keystore keys described by a {@link KeyGenParameterSpec}. */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeystoreKeys {

    private static String KEYSTORE_PROVIDER = StringDecoder.decode(new byte[]{}, "");
    static final String KEYSET_ALIAS = StringDecoder.decode(new byte[]{}, "");
    static String DEFAULT_KEY_ALIAS = StringDecoder.decode(new byte[]{}, "");

    /**
     * This is the only key size validateSpec accepts and the size buildSpec requests.
     */
    private static final int KEY_SIZE_BITS = 256;

    @NonNull
    public static final KeyGenParameterSpec DEFAULT_SPEC = buildSpec(StringDecoder.decode(new byte[]{}, ""));

    @NonNull
    private static KeyGenParameterSpec buildSpec(@NonNull String keyAlias) {
        // The spec allows encrypt and decrypt with one block mode and one padding, matching what
        // validateSpec checks, so DEFAULT_SPEC passes validation.
        return new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(KEY_SIZE_BITS)
                .build();
    }

    @NonNull
    private static KeyGenParameterSpec defaultSpec() {
        return buildSpec(DEFAULT_KEY_ALIAS);
    }

    /**
     * Throws IllegalArgumentException before touching the keystore if the spec breaks a rule. A
     * key that already exists under the alias is kept as it is, even if it was made with other
     * parameters.
     */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec requestedSpec) throws GeneralSecurityException, IOException {
        validateSpec(requestedSpec);
        if (!keystoreContains(requestedSpec.getKeystoreAlias())) {
            generateKey(requestedSpec);
        }
        return requestedSpec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec requestedSpec) {
        // Must have 256 bit key size.
        if (requestedSpec.getKeySize() != KEY_SIZE_BITS) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + requestedSpec.getKeySize()
                    + StringDecoder.decode(new byte[]{}, ""));
        }

        // Arrays.equals demands exactly one block mode, so a spec that lists that mode plus
        // another, or lists none, is rejected.
        if (!Arrays.equals(requestedSpec.getBlockModes(), new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(requestedSpec.getBlockModes()));
        }
        // The purposes must equal the two-flag mask exactly, so a spec that adds any further
        // purpose flag also fails.
        if (requestedSpec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + requestedSpec.getPurposes());
        }

        if (!Arrays.equals(requestedSpec.getEncryptionPaddings(), new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(requestedSpec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec requestedSpec) throws GeneralSecurityException {
        KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), KEYSTORE_PROVIDER);
        // The generated key is not returned, and later lookups find it by the spec's alias through
        // keystoreContains.
        keyGen.init(requestedSpec);
        keyGen.generateKey();
    }

    private static boolean keystoreContains(@NonNull String keystoreAlias) throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
        // load(null) initialises the keystore with no input stream or password, which must happen
        // before aliases can be queried.
        keyStore.load(null);
        return keyStore.containsAlias(keystoreAlias);
    }

}
