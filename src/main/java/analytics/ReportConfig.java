/*
 * Holds process-wide reporting settings: fixed request paths and text, the message code that
 * triggers a flush, and a mutable user id. isUidDefault compares the stored id with defaultUid
 * through TextUtils.equals, so two nulls also count as equal.
 */
package analytics;

import android.text.TextUtils;
import codec.StringDecoder;

public class ReportConfig {

    public final static String reportClientEventsPath = StringDecoder.decode(new byte[]{}, "");
    public final static String reportMsgIdPath = StringDecoder.decode(new byte[]{}, "");
    public final static String userMsgIdPath = StringDecoder.decode(new byte[]{}, "");
    public final static String userReportPath = StringDecoder.decode(new byte[]{}, "");
    /**
     * ReportUploader uses this as the Handler message code that starts a flush.
     */
    public static final int flushWhat = 1;
    public static final String emptyText = StringDecoder.decode(new byte[]{}, "");
    public static String defaultUid = StringDecoder.decode(new byte[]{}, "");
    /**
     * Starts empty; setUid stores whatever it is given, null included.
     */
    private static String uid = "";

    public ReportConfig() {

    }

    public static boolean isUidDefault() {
        return TextUtils.equals(uid, defaultUid);
    }

    public static void setUid(String uid) {
        ReportConfig.uid = uid;
    }

    public static String getUid() {
        return uid;
    }
}
