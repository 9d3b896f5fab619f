package app.event;

/** The values of a purchase event: where it came from and the product bought. */
public class EventParams {
    /**
     * Plain public fields, null until set.
     */
    public String source;
    public String productId;
}
