/*
 * Encrypts and decrypts strings with a Tink AEAD primitive whose keyset is kept in shared
 * preferences and wrapped by a keystore key. A single instance is built on the first getInstance
 * call. The constructor registers AEAD, makes sure the keystore key exists through
 * KeystoreKeys.ensureKey, and then loads or creates the keyset. encrypt turns UTF-8 text into
 * ciphertext text through ConfigHelper.encode, and decrypt reverses this with ConfigHelper.decode
 * in Base64 default mode. The same associated data must be passed to both calls.
 */
package keystore;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.RequiresApi;

import codec.ConfigHelper;
import codec.StringDecoder;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * @apiNote 功能：加解密
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class CryptoHelper {
    private static CryptoHelper instance;
    private static final String KEYSET_NAME_PREFIX = StringDecoder.decode(new byte[]{}, "");
    private static final String PREF_FILE_PREFIX = StringDecoder.decode(new byte[]{}, "");

    private final String packageName;
    private final Aead aead;

    /**
     * The lazy singleton is synchronized, and the Context of the first caller fixes the package
     * name and preference file for every later call. A failed construction leaves instance null,
     * so the next call tries again.
     */
    public synchronized static CryptoHelper getInstance(Context context) throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new CryptoHelper(context);
        }
        return instance;
    }

    private CryptoHelper(Context context) throws GeneralSecurityException, IOException {
        // Tink's AEAD key types must be registered before getPrimitive(Aead.class) can build the
        // primitive.
        AeadConfig.register();
        this.packageName = context.getPackageName();
        String keyUri = KeystoreKeys.ensureKey(KeystoreKeys.DEFAULT_SPEC);
        KeysetSchemes.PrimaryEngine platform = KeysetSchemes.PrimaryEngine.DEFAULT_ENGINE;
        this.aead = new AndroidKeysetManager.Builder().withKeyTemplate(KeysetSchemes.Config.DEFAULT_CONFIG.getKeyTemplate())
                .withSharedPref(context, StringDecoder.decode(new byte[]{}, "") + context.getPackageName(), StringDecoder.decode(new byte[]{}, "") + context.getPackageName())
                .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + keyUri)
                .build().getKeysetHandle().getPrimitive(Aead.class);
    }

    public String encrypt(String plaintext, String associatedData) throws GeneralSecurityException {
        //---- 加密：String转为byte[] + 再使用AEAD加密
        byte[] plaintextByte = plaintext.getBytes(StandardCharsets.UTF_8);
        // Null and empty associated data both become null, so text encrypted with either value
        // decrypts with the other.
        byte[] associatedDataByte = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);
        return ConfigHelper.encode(this.aead.encrypt(plaintextByte, associatedDataByte));
    }

    public String decrypt(String ciphertext, String associatedData) throws GeneralSecurityException {
        //---- 解密：先对String，byte[]转换，在解密String，byte[]转换
        byte[] ciphertextByte = ConfigHelper.decode(ciphertext, Base64.DEFAULT);//解密前byte[]
        byte[] associatedDataByte = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);
        byte[] plaintextByte = ByteBuffer.wrap(this.aead.decrypt(ciphertextByte, associatedDataByte)).array();
        return StandardCharsets.UTF_8.decode(ByteBuffer.wrap(plaintextByte)).toString();
    }

}
