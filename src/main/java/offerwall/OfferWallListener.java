package offerwall;

/**
 * Hears offerwall rewards from the SDK-side OfferWallManager.
 */
public interface OfferWallListener {
    /**
     * eventData is JSON with placement, credits and totalCredits, as OfferWallManager builds it.
     */
    void onReward(String eventData);

    void onRewardUpdate(String data);
}
