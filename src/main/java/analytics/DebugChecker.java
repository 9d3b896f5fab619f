/*
 * Static helpers that read facts about the installed app and device from the Context and Build:
 * APK zip comment, OS version, language, version name and code, package info and the debuggable
 * flag. Most return directly; the comment, version-code and package-info helpers catch their
 * errors and fall back to a default.
 */
package analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

import codec.StringDecoder;

class DebugChecker {
    /**
     * Reads the comment field of the installed APK zip; below KitKat, or on an I/O error, the
     * decoded default is returned instead.
     */
    public static String getApkComment(Context context) {
        String apkComment = StringDecoder.decode(new byte[]{}, "");
        File apkFile = new File(context.getPackageCodePath());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ZipFile zipFile = new ZipFile(apkFile);
                apkComment = zipFile.getComment();
                zipFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apkComment;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo.versionName;
    }

    public static int getVersionCode(Context context) {
        int code = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // parseInt of the long's text fails above Integer.MAX_VALUE, and the catch then
                // returns 0. Example: a long version code of 3000000000 gives 0.
                code = Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
            } else {
                code = Integer.parseInt(String.valueOf(getPackageInfo(context).versionCode));
            }
        } catch (Exception e) {
        }
        return code;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static PackageInfo getPackageInfo(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Returns null when the package name is not found.
            packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo;
    }

    public static boolean isDebug(Context context) {
        // True when the debuggable flag is set in the application info.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
