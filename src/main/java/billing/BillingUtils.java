package billing;

import android.content.Context;
import android.text.TextUtils;

import codec.StringDecoder;

public class BillingUtils {

    /** Whether the app runs under the package name kept for billing tests. */
    public static boolean isBillingTestPackName(Context context) {
        // TextUtils.equals takes null on either side without throwing.
        return TextUtils.equals(context.getPackageName(), StringDecoder.decode(new byte[]{}, ""));
    }
}
