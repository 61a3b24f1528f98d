/*
 * Immutable product record. price is the formatted display text, and priceAmount is kept as a
 * String, so callers must parse it themselves.
 */
package gotit;

/** A product as the store lists it: its SKU, its display price and the price as a number. */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final String priceAmount;

    public SkuDetails(String sku, String price, String priceAmount) {
        this.sku = sku;
        this.price = price;
        this.priceAmount = priceAmount;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceAmount() {
        return priceAmount;
    }
}
