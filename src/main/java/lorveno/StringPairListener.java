/*
 * Callback with two methods, each receiving a pair of strings.
 */
package lorveno;

public interface StringPairListener {
    void onPrimary(String name, String value);
    void onSecondary(String atid, String mid);
}
