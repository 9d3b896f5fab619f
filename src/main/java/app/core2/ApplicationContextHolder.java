/*
 * Keeps one static context, set by init and returned by getContext, which is null until init runs.
 */
package app.core2;

import android.content.Context;

public class ApplicationContextHolder {
    private static Context appContext;

    public static Context getContext(){
        return appContext;
    }

    public static void init(Context _context){
        appContext= _context;
    }
}
