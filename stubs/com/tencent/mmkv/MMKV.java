package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the MMKV key-value store (an AAR with native code): only its initialise call, which
 * makes the store's root folder under the app's files and returns its path.
 */
public class MMKV {
    public static String cH(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
