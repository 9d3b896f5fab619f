package analytics;

/**
 * Whether the net-opt engine is to run, as the game last set it.
 */
public class NetOptState {
    /**
     * Starts false, so net-opt stays off until the game sets it.
     */
    public static boolean enabled = false;
}
