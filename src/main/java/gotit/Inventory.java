/*
 * In-memory store results keyed by SKU: one map for product details and one for owned purchases.
 * clear empties both.
 */
package gotit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the store reports: the purchases owned and the details of the products asked for. */
public class Inventory {
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final Map<String, Purchase> purchases = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        // Returns a copy, so callers can change the list without touching the map. Its order
        // follows the HashMap and is not fixed.
        return new ArrayList<>(purchases.values());
    }

    public void addPurchase(Purchase purchase) {
        // A later purchase with the same SKU replaces the earlier one; addSkuDetails works the
        // same way.
        purchases.put(purchase.getSku(), purchase);
    }

    public void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public void clear() {
        skuDetails.clear();
        purchases.clear();
    }
}
