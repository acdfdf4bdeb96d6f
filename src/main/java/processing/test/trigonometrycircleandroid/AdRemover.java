/*
 * A single shared object that handles buying and detecting the "remove_adv" in-app product through
 * BillingHelper. setup must run first, because it creates the static billingHelper that
 * handleActivityResult, purchaseRemoveAds and dispose all use. When setup succeeds, the inventory
 * is queried, and an owned purchase calls notifyAdRemoved. A completed purchase flow also calls
 * notifyAdRemoved, which sets the static adRemoved flag and calls every registered listener.
 */
package processing.test.trigonometrycircleandroid;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import processing.test.trigonometrycircleandroid.billing.BillingHelper;
import processing.test.trigonometrycircleandroid.billing.BillingResult;
import processing.test.trigonometrycircleandroid.billing.Inventory;
import processing.test.trigonometrycircleandroid.billing.Purchase;

public class AdRemover {

    private static AdRemover instance;
    /**
     * Null until setup runs, so every method that dereferences it requires setup to have been
     * called first.
     */
    private static BillingHelper billingHelper;

    /**
     * Set to true only by notifyAdRemoved and never reset here.
     */
    public static boolean adRemoved = false;
    private Activity activity;
    /**
     * Static and never cleared, so a listener added twice is called twice on each notification.
     */
    private static List<OnAdRemovedListener> listeners = new ArrayList<>();
    public interface OnAdRemovedListener {
        void onAdvertIsRemoved();
    }

    // Base64-encoded license key of the app
    final String publicKey = "YOUR_BASE64_PUBLIC_KEY";

    //Private constructor to avoid instantiation outside of this class
    private AdRemover(Activity atvt) {
        activity = atvt;
    }

    /**
     * Only the first call creates the instance, and later calls return it regardless of the
     * activity passed in.
     */
    public static AdRemover getInstance(Activity activity) {
        if (instance == null) {
            instance = new AdRemover(activity);
        }
        return instance;
    }

    public static void addListener(AdRemover.OnAdRemovedListener listener) {
        listeners.add(listener);
    }

    /**
     * Forwards activity results so that the purchase flow launched by purchaseRemoveAds can finish
     * and call purchaseListener.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    private void queryInventory() {
        billingHelper.queryInventoryAsync(new BillingHelper.OnQueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
                // Is it a failure?
                if (result.isFailure()) {
                    // A failed query is dropped silently, so no listener learns the ad state until
                    // a later query or purchase succeeds.
                    return;
                }

                // does the user have the premium upgrade?
                if (inventory.hasPurchase(removeAdSku)) {
                    // This path and purchaseListener can both call notifyAdRemoved, so listeners
                    // may be notified more than once.
                    notifyAdRemoved();
                }
            }
        });
    }

    private String removeAdSku = "remove_adv";
    public void setup() {
        billingHelper = new BillingHelper(activity, publicKey);
        billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            public void onSetupFinished(BillingResult result) {
                if (result.isSuccess()) {
                    queryInventory();
                } else {
                    Log.d("MY","Failed setting up In-app Billing: " + result);
                }
            }
        });
    }

    /**
     * Any failure, or a purchase of another SKU, leaves adRemoved unchanged.
     */
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        public void onPurchaseFinished(BillingResult result, Purchase purchase)
        {
            if (result.isFailure())
            {
                return;
            }
            if (purchase.getSku().equals(removeAdSku)) {
                // If so, disable ads immediately.
                notifyAdRemoved();
            }
        }
    };
    public void purchaseRemoveAds() {
        int REMOVE_ADV_REQUEST_CODE = 10001;
        billingHelper.launchPurchaseFlow(activity, removeAdSku, REMOVE_ADV_REQUEST_CODE,  purchaseListener);
    }

    public void notifyAdRemoved() {
        adRemoved = true;
        for (AdRemover.OnAdRemovedListener listener : listeners) {
            listener.onAdvertIsRemoved();
        }
    }
    public void dispose() {
        billingHelper.dispose();
    }

}
