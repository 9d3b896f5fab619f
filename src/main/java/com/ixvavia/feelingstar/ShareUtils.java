/*
 * Launches a share chooser for text or for a file, optionally aimed at one app, and gives callers
 * a rough signal that sharing has finished. shareText and shareFile build the intent, either
 * through findTargetIntent for a named package or as a generic send intent, start the chooser with
 * SHARE_REQUEST_CODE, and then call resetShareFlag. That goes to startShare, which clears
 * shareCompleted and posts a runnable that sets it after 3.5 seconds. isShareCompleted reads the
 * flag, and recycle cancels the pending runnable. All of this state is static and shared by every
 * share.
 */
package com.ixvavia.feelingstar;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import codec.StringDecoder;

import java.io.File;
import java.util.List;

public class ShareUtils {

    /**
     * This is the request code passed to startActivityForResult for both text and file shares, so
     * results arrive in the calling activity's onActivityResult.
     */
    public static final int SHARE_REQUEST_CODE = 10;
    public static final int FILE_REQUEST_CODE = 11;
    private static Thread worker;
    private static Runnable runnable;
    public static String targetPackage = StringDecoder.decode(new byte[]{},"");
    public static final String shareSubject = StringDecoder.decode(new byte[]{},"");
    private static String textMimeType = StringDecoder.decode(new byte[]{},"");
    private static String fileMimeType = StringDecoder.decode(new byte[]{},"");
    /**
     * True only once 3500 ms have passed since the last startShare with no recycle in between.
     */
    private static boolean shareCompleted = false;
    private final static Handler HANDLER = new Handler();

    /**
     * The toast shows only when the clipboard service exists and tips is non-empty. With no
     * clipboard service, nothing happens.
     */
    public static void copyToClipboard(Context context, String value, String tips) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{},""));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode(new byte[]{},""), value);
        if (cm != null) {
            cm.setPrimaryClip(clipData);
            if (!TextUtils.isEmpty(tips)) {
                Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean shareText(Activity activity, String packageName, String text) {
        if (activity == null) {
            return false;
        }
        Intent shareIntent;
        // A null package uses the generic text intent. A named package that matches no activity
        // makes the method return false.
        if (packageName != null) {
            shareIntent = findTargetIntent(activity, packageName);
        } else {
            shareIntent = createShareIntent(activity, textMimeType);
        }
        if (shareIntent == null) {
            return false;
        }
        shareIntent.putExtra(StringDecoder.decode(new byte[]{},""), text);
        // The chooser is titled with the app name, and the flag timer restarts only after the
        // chooser has been launched.
        activity.startActivityForResult(
                Intent.createChooser(
                        shareIntent, activity.getText(R.string.app_name)
                ), SHARE_REQUEST_CODE);
        resetShareFlag(activity);
        return true;
    }

    /**
     * Returns false for a null activity, an empty path, a missing file, or a URI that cannot be
     * built, without starting anything.
     */
    private static boolean shareFile(Activity activity, String packageName, String text, String filePath) {
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},"")+file.getAbsolutePath());
        Uri uri = null;
        try {
            // From API 24, the URI comes from FileProvider, whose authority must match a provider
            // declared in the manifest. Older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity,
                        activity.getPackageName()+StringDecoder.decode(new byte[]{},""),
                        file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
        }
        if (uri == null) {
            Log.v(StringDecoder.decode(new byte[]{},""), StringDecoder.decode(new byte[]{},""));
            return false;
        }
        Intent shareIntent;
        if (packageName != null) {
            shareIntent = findTargetIntent(activity, packageName);
        } else {
            // Unlike createShareIntent, this generic intent carries no app-name extras and no
            // NEW_TASK flag.
            shareIntent = new Intent(StringDecoder.decode(new byte[]{},""));
        }
        if (shareIntent == null) {
            return false;
        }
        // Setting the file type here overrides the text type that findTargetIntent may have set.
        shareIntent.setType(fileMimeType);
        shareIntent.putExtra(StringDecoder.decode(new byte[]{},""), uri);
        if (!TextUtils.isEmpty(text)) {
            shareIntent.putExtra(StringDecoder.decode(new byte[]{},""), text);
        }
        activity.startActivityForResult(
                Intent.createChooser(
                        shareIntent, activity.getText(R.string.app_name)
                ), SHARE_REQUEST_CODE);
        resetShareFlag(activity);
        return true;
    }

    /**
     * Clears the flag and restarts the 3.5-second timer through startShare.
     */
    private static void resetShareFlag(Activity activity){
        shareCompleted = false;
        startShare();
    }

    /**
     * NEW_TASK is added so a non-Activity context can start the intent.
     */
    private static Intent createShareIntent(final Context context, String mimeType) {
        Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{},""));
        shareIntent.setType(mimeType);
        shareIntent.putExtra(StringDecoder.decode(new byte[]{},""), context.getString(R.string.app_name));
        shareIntent.putExtra(StringDecoder.decode(new byte[]{},""), context.getString(R.string.app_name));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return shareIntent;
    }

    /**
     * Looks for an activity in packageName that accepts either the file type or the text type, and
     * returns an explicit intent for the first match, or null. The targetPackage gets a fresh text
     * intent, and any other package gets a copy of the text base intent.
     */
    public static Intent findTargetIntent(Context context, String packageName) {
        Intent baseIntent;
        baseIntent = createShareIntent(context, textMimeType);
        List<ResolveInfo> textResInfo = context.getPackageManager().queryIntentActivities(baseIntent, 0);
        Intent baseIntent2;
        baseIntent2 = createShareIntent(context, fileMimeType);
        List<ResolveInfo> fileResInfo = context.getPackageManager().queryIntentActivities(baseIntent2, 0);
        // Matches for the file type come first, so an activity from that query wins over one from
        // the text query.
        fileResInfo.addAll(textResInfo);
        for (ResolveInfo resInfo : fileResInfo) {
            ActivityInfo info = resInfo.activityInfo;
            if (TextUtils.equals(packageName, info.packageName)) {
                Intent retIntent;
                if(TextUtils.equals(packageName, targetPackage)){
                    retIntent = createShareIntent(context, textMimeType);
                } else {
                    retIntent = new Intent(baseIntent);
                }
                // The component is named from the matched activity, so the share goes only to that
                // activity.
                retIntent.setComponent(new ComponentName(info.applicationInfo.packageName, info.name));
                return retIntent;
            }
        }
        return null;
    }


    public static boolean isShareCompleted() {
        return shareCompleted;
    }

    /**
     * recycle runs first so that only the newest runnable is pending, and a second share restarts
     * the 3.5-second wait from zero.
     */
    public static void startShare(){
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareCompleted = true;
            }
        };
        HANDLER.postDelayed(runnable, 3500);
    }

    public static void recycle() {
        shareCompleted = false;
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);
            runnable = null;
        }
    }

}
