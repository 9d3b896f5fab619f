package gspace;

/**
 * Hears a consumed GSpace order from the icon-ad hub (MediationMiscSdk). app.callback.EventListener is this
 * type under the name the SDK facade's callers use.
 */
public interface GSpaceListener {
    /**
     * Receives the consumed order's data as a single string.
     */
    void onEvent(String data);
}
