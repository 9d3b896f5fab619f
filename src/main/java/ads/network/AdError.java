package ads.network;

/**
 * Why an ad could not be loaded, as handed to AdLoadListener.onAdFailed.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
