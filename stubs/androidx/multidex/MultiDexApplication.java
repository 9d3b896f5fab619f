// Stand-in for androidx.multidex's MultiDexApplication (served only as an AAR on Google's repository):
// on the platforms this runs on the runtime loads every dex itself, so it is a plain Application.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
