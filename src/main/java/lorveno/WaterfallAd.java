package lorveno;

import android.app.Activity;

/**
 * One network in a waterfall, with its listener type L. It is shown at most {@code loopCount} times in a row per
 * round (once when not set) and at most {@code limit} times in all (no cap when not set); the waterfall resets
 * the round with {@link #resetLoopCount()}.
 */
abstract class WaterfallAd<L> {
    private final String network;
    protected L listener;
    private String placementId = "";
    /**
     * -1 means no cap; only a limit above 0 is enforced, so 0 also means no cap.
     */
    private int limit = -1;
    /**
     * Any value below 1 counts as 1 through Math.max, so an unset count allows one show per round.
     */
    private int loopCount = -1;
    private int shownInLoop = 0;
    private int shownTotal = 0;

    WaterfallAd(String network) {
        this.network = network;
    }

    public abstract void load();

    public abstract boolean isLoaded();

    protected abstract void showAd(Activity activity, String placement);

    public void show(Activity activity, String placement) {
        placementId = placement;
        // The counters move before showAd runs, so a show that fails still uses up round and cap.
        shownInLoop++;
        shownTotal++;
        showAd(activity, placement);
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public String getNetwork() {
        return network;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** Loaded, and neither its round nor its cap used up. */
    public boolean isAvailableNow() {
        return isLoaded() && !isLimited();
    }

    /** Showing it now ends its round. */
    public boolean isLoopComplete() {
        // For example, with loopCount 3 and 2 shows this round, 2 + 1 >= 3, so this show ends the
        // round.
        return shownInLoop + 1 >= Math.max(loopCount, 1);
    }

    /** Its round or its cap is used up. */
    public boolean isLimited() {
        // For example, with limit 5 and 5 shows in total, the ad stays limited after
        // resetLoopCount, which clears only the round.
        return shownInLoop >= Math.max(loopCount, 1) || (limit > 0 && shownTotal >= limit);
    }

    public void resetLoopCount() {
        shownInLoop = 0;
    }
}
