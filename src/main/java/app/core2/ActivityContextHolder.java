/*
 * Keeps process-wide static references to a context, the current activity and a main-looper
 * handler, so other code can reach them without passing them along; the getters return null until
 * init or setActivity has run.
 */
package app.core2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ActivityContextHolder {
    private static Context appContext;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static Context getContext(){
        return appContext;
    }

    public static Handler getHandler(){
        return HANDLER;
    }

    public static void init(Context _context){
        appContext= _context;
    }

    private static Activity activity;

    public static void setActivity(Activity _activity){
        activity =_activity;
    }

    public static Activity getActivity() {
        return activity;
    }
}
