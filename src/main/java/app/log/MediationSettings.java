/*
 * Answers mediation and tracking questions by comparing entries of the config's extras map with
 * constants decoded once at class load. Every check goes through value(), so neither a missing
 * extras map nor a missing key causes a null failure. isDefaultMode and isAllMode read the same
 * key and differ only in the constant they compare.
 */
package app.log;

import android.text.TextUtils;

import java.util.Map;

import app.config.ConfigManager;
import codec.StringDecoder;

/**
 * Mediation and tracking modes, read from the stored SDK config ({@link ConfigManager#getExtras()}).
 */
public class MediationSettings {
    private static final String KEY_MODE = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_MEDIATION = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_SDK = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_LTV = StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_SUPPORTED = StringDecoder.decode(new byte[]{}, "");
    private static final String MODE_DEFAULT = StringDecoder.decode(new byte[]{}, "");
    private static final String MODE_ALL = StringDecoder.decode(new byte[]{}, "");
    private static final String MEDIATION_MAX = StringDecoder.decode(new byte[]{}, "");
    private static final String ON = StringDecoder.decode(new byte[]{}, "");

    /**
     * Turns a null map and a missing key into the empty string, so no getter returns null and
     * TextUtils.equals always gets a non-null first argument.
     */
    private static String value(String key) {
        Map<String, String> extras = ConfigManager.getInstance().getExtras();
        String value = extras == null ? null : extras.get(key);
        return value == null ? "" : value;
    }

    public static boolean isEnabled() {
        // Compares against ON, the same constant that isSupportedSdk uses for a different key.
        return TextUtils.equals(value(KEY_LTV), ON);
    }

    /**
     * Returns the raw stored value, unlike the boolean checks.
     */
    public static String getSdkKey() {
        return value(KEY_SDK);
    }

    public static boolean isDefaultMode() {
        return TextUtils.equals(value(KEY_MODE), MODE_DEFAULT);
    }

    public static boolean isAllMode() {
        return TextUtils.equals(value(KEY_MODE), MODE_ALL);
    }

    /**
     * True only on an exact, case-sensitive match with the MAX constant.
     */
    public static boolean isMaxMediated() {
        return TextUtils.equals(value(KEY_MEDIATION), MEDIATION_MAX);
    }

    public static boolean isSupportedSdk() {
        return TextUtils.equals(value(KEY_SUPPORTED), ON);
    }
}
