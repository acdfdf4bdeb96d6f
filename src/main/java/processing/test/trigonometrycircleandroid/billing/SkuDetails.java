/*
 * Wraps one SKU details JSON string: the constructor parses it once and keeps the raw text along
 * with a few string fields read from it.
 */
package processing.test.trigonometrycircleandroid.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    String sku;
    String type;
    String price;
    String title;
    String description;
    String json;
    String productId;

    /**
     * optString gives an empty string for a missing key, and malformed JSON throws JSONException.
     * The item type argument is stored in sku.
     */
    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        sku = itemType;
        json = jsonSkuDetails;
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
