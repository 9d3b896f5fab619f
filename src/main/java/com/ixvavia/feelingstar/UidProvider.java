package com.ixvavia.feelingstar;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import app.util.PrefsHelper;

/**
 * The install's own unique id: made once, kept in the prefs.
 */
public class UidProvider {

    private static final String KEY_UID = "install_uid";
    private static final UidProvider instance = new UidProvider();
    /**
     * Empty until init runs; getUid before init returns "".
     */
    private String uid = "";

    public static UidProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        // An id stored earlier is kept; only a missing or empty one is replaced by a random UUID
        // and written back.
        uid = PrefsHelper.getString(context, KEY_UID, "");
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            PrefsHelper.putString(context, KEY_UID, uid);
        }
    }

    public String getUid() {
        return uid;
    }
}
