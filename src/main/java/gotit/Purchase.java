/*
 * An immutable pair of SKU and purchase token, set only in the constructor.
 */
package gotit;

/** A purchase that the store reports as owned: its SKU and its purchase token. */
public class Purchase {
    private final String sku;
    private final String token;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
