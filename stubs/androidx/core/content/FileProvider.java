// Stand-in for androidx.core's FileProvider (served only as an AAR on Google's repository):
// getUriForFile builds the content: URI the provider would hand out for the file.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        // androidx maps the file under configured roots and throws outside them; here it uses the
        // absolute path, unchecked.
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
