/*
 * Exposes a single constant key string, computed once when the class loads.
 */
package app.core2;

import codec.StringDecoder;

public class ReportKeys {
    public final static String reportErrorKey= StringDecoder.decode(new byte[]{}, "");
}
