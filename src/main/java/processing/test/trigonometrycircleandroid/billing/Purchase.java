package processing.test.trigonometrycircleandroid.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: the item type, the purchase data in JSON and its
 * signature.
 */
public class Purchase {

    String itemType;
    String json;
    String signature;
    String sku;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.json = jsonPurchaseInfo;
        this.signature = signature;
        sku = new JSONObject(json).optString("productId");
    }

    public String getSku() {
        return sku;
    }

    public String getItemType() {
        return itemType;
    }
}
