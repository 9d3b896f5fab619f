package app.log;

/**
 * The default ids of the SDK config (none are built in).
 */
public class KeyStrings {
    /**
     * Empty array, so code iterating it finds no ids.
     */
    public static String[] keyList = new String[]{};
}
