/*
 * Holds parsed billing data in two maps: SKU details keyed by product id, and purchases keyed by
 * their SKU. It also has a lookup that collects purchase keys by item type.
 */
package processing.test.trigonometrycircleandroid.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    Map<String, SkuDetails> skuDetailsById = new HashMap<>();
    Map<String, Purchase> purchasesById = new HashMap<>();


    Inventory() {
    }

    void addPurchase(Purchase p) {
        purchasesById.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails d) {
        skuDetailsById.put(d.getProductId(), d);
    }

    public boolean hasPurchase(String sku) {
        return purchasesById.containsKey(sku);
    }

    /**
     * Collects the getSku value of each stored purchase whose getItemType equals the argument, and
     * returns an empty list when none match.
     */
    List<String> findPurchaseIds(String sku) {
        List<String> results = new ArrayList<>();
        for (Purchase purchase : purchasesById.values()) {
            if (purchase.getItemType().equals(sku)) results.add(purchase.getSku());
        }
        return results;
    }

}
