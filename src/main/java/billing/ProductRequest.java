package billing;

/** The game's product query, read from its JSON: the product ids and the second list it sends. */
public class ProductRequest {
    /**
     * Nothing here checks that this array and the one below have the same length.
     */
    public String[] productIds;
    public String[] productType;
}
