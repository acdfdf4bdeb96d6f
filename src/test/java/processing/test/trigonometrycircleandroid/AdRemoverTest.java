/*
 * Robolectric tests of the ad-removal purchase built on the billing helper. They use TestApp
 * helpers to install a store object, launch or relaunch the main activity and select drawer items.
 * The tests cover a purchase that does not complete, an owned item found on the next launch, a
 * completed purchase delivered under its request code, setup failure when no store exists, and the
 * BillingResult message format. AdRemover.adRemoved is class-level state that the assertions read
 * across launches.
 */
package processing.test.trigonometrycircleandroid;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.StoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import processing.test.trigonometrycircleandroid.billing.BillingResult;
import processing.test.trigonometrycircleandroid.ui.activities.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static processing.test.trigonometrycircleandroid.TestApp.await;
import static processing.test.trigonometrycircleandroid.TestApp.drawer;
import static processing.test.trigonometrycircleandroid.TestApp.installStore;
import static processing.test.trigonometrycircleandroid.TestApp.launch;
import static processing.test.trigonometrycircleandroid.TestApp.relaunch;
import static processing.test.trigonometrycircleandroid.TestApp.select;

@RunWith(RobolectricTestRunner.class)
public class AdRemoverTest {

    private static boolean removeAdsShown(MainActivity activity) {
        return drawer(activity).findItem(R.id.remove_adv).isVisible();
    }

    @Test
    public void thePurchaseEndsUnpaidAndAnOwnedItemHidesRemoveAdsOnTheNextLaunch() throws Exception {
        StoreStandIn store = installStore(new StoreStandIn());
        ActivityController<MainActivity> controller = launch();
        select(controller.get(), R.id.remove_adv);

        assertTrue(removeAdsShown(controller.get()));
        assertFalse(AdRemover.adRemoved);

        store.addOwnedItem("remove_adv");
        MainActivity activity = relaunch(controller).get();
        // The inventory query runs on its own thread and posts back, so the test waits for the
        // flag.
        await(() -> AdRemover.adRemoved);
        assertTrue(AdRemover.adRemoved);
        assertFalse(removeAdsShown(activity));
    }

    @Test
    public void aCompletedPurchaseRemovesAdsAndOtherRequestCodesAreNotTaken() throws Exception {
        // The returned bundle has a BUY_INTENT but no RESPONSE_CODE, and Bundle.getInt reads the
        // missing key as 0, which is OK, so the purchase flow starts.
        installStore(new StoreStandIn() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Bundle answer = new Bundle();
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                        RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
                return answer;
            }
        });
        MainActivity activity = launch().get();
        select(activity, R.id.remove_adv);
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"remove_adv\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "");

        // Request code 1 is not the pending purchase's, so the result is refused and ads stay on.
        assertFalse(AdRemover.handleActivityResult(1, Activity.RESULT_OK, paid));
        assertFalse(AdRemover.adRemoved);
        assertTrue(AdRemover.handleActivityResult(10001, Activity.RESULT_OK, paid));
        assertTrue(AdRemover.adRemoved);
        assertFalse(removeAdsShown(activity));
        // The first matching result cleared the pending listener, so the same result is refused
        // the second time.
        assertFalse(AdRemover.handleActivityResult(10001, Activity.RESULT_OK, paid));
    }

    @Test
    public void withoutTheStoreSetupFailsAndThePurchaseLeavesTheAdsOn() {
        MainActivity activity = launch().get();
        select(activity, R.id.remove_adv);

        // startSetup found no service for the bind intent, so code 3 reaches the setup listener
        // and is logged under the "MY" tag.
        assertTrue(ShadowLog.getLogsForTag("MY").stream().anyMatch(log -> log.msg.equals(
                "Failed setting up In-app Billing: IabResult: Billing service unavailable on device. (response: 3:Billing unavailable)")));
        assertTrue(removeAdsShown(activity));
        assertFalse(AdRemover.adRemoved);
    }

    @Test
    public void resultMessagesNameTheResponse() {
        assertEquals("0:OK", new BillingResult(0, null).getMessage());
        // A non-blank message is followed by the formatted response.
        assertEquals("Unable to buy item (response: 4:Item unavailable)", new BillingResult(4, "Unable to buy item").getMessage());
        // A blank message, like null, gives the formatted code alone.
        assertEquals("-1005:User cancelled", new BillingResult(-1005, " ").getMessage());
        assertEquals("42:Unknown", new BillingResult(42, "").getMessage());
        // Code 7, item already owned, still counts as a failure.
        assertTrue(new BillingResult(7, null).isFailure());
    }
}
