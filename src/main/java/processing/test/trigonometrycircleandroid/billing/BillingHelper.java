/*
 * Connects to the store's billing service, checks that in-app billing is supported, reads the
 * owned items and runs the purchase flow, reporting each outcome as a BillingResult to a listener.
 * startSetup binds the service, and its connection callback fills the shared service field. The
 * inventory query and the purchase flow read that field and report BILLING_UNAVAILABLE while it is
 * still null. A purchase takes two calls: launchPurchaseFlow records the request code and
 * listener, and handleActivityResult uses them up when the matching activity result arrives. The
 * inventory query runs on its own thread and posts its answer back through a main-looper handler.
 */
package processing.test.trigonometrycircleandroid.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * In-app billing (version 3) through the store's billing service, bound the way the store
 * publishes it. Every listener is called on the main thread.
 */
public class BillingHelper {

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    /**
     * These are store response codes. Their values also index STORE_MESSAGES, so 3 reads as
     * "Billing unavailable".
     */
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    // The helper's own errors, below the store's response codes.
    static final int REMOTE_EXCEPTION = -1001;
    static final int BAD_RESPONSE = -1002;
    static final int USER_CANCELLED = -1005;
    /**
     * Indexed by store response code, 0 to 8. Codes outside that range fall through to the
     * helper's own codes or to "Unknown" in getResponseMessage.
     */
    private static final String[] STORE_MESSAGES = {"OK", "User canceled", "Service unavailable",
            "Billing unavailable", "Item unavailable", "Developer error", "Error",
            "Item already owned", "Item not owned"};
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * The key under which the store puts its response code, in both the Bundles it returns and the
     * purchase result Intent.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private final Context context;
    /**
     * Tied to the main looper, so the inventory thread's result reaches its listener on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ServiceConnection connection;
    /**
     * Set in onServiceConnected and cleared on disconnect or dispose. Null means no call can reach
     * the store yet.
     */
    private IInAppBillingService service;
    private int purchaseRequestCode;
    /**
     * When non-null, a purchase is waiting for handleActivityResult with purchaseRequestCode. Only
     * one purchase can be pending at a time.
     */
    private OnPurchaseFinishedListener purchaseListener;

    /**
     * The key is the app's licence key as the store gives it; no signature is checked with it.
     */
    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    /**
     * Formats a code as "code:text". For example, 4 gives "4:Item unavailable", -1005 gives
     * "-1005:User cancelled" and 42 gives "42:Unknown".
     */
    public static String getResponseMessage(int code) {
        if (code >= 0 && code < STORE_MESSAGES.length) return code + ":" + STORE_MESSAGES[code];
        switch (code) {
            case REMOTE_EXCEPTION: return code + ":Remote exception";
            case BAD_RESPONSE: return code + ":Bad response received";
            case USER_CANCELLED: return code + ":User cancelled";
            default: return code + ":Unknown";
        }
    }

    /**
     * The listener is called at once if no service answers the bind intent or binding fails.
     * Otherwise it is called later from onServiceConnected with the isBillingSupported code.
     */
    public void startSetup(final OnSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // Asks whether API version 3 supports in-app items. A non-zero store code is
                    // passed to the listener unchanged.
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    response = REMOTE_EXCEPTION;
                }
                listener.onSetupFinished(new BillingResult(response, null));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Later queries and purchases see null and report billing unavailable until the
                // service connects again.
                service = null;
            }
        };
        // An empty list means no installed app offers the service, and the short-circuit then
        // skips bindService entirely.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Cleared so that dispose does not unbind a connection that was never bound.
            connection = null;
            listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Reads the owned items off the main thread. The store's own failures come back as its
     * response code; the query's own errors as an IabException.
     */
    public void queryInventoryAsync(final OnQueryInventoryFinishedListener listener) {
        // The remote getPurchases call blocks, so it runs on a separate thread rather than the
        // caller's.
        new Thread(() -> {
            Inventory inventory = new Inventory();
            BillingResult result;
            try {
                // If IabException is thrown partway through, the inventory still holds the
                // purchases added before the failure and is handed to the listener as it is.
                result = new BillingResult(queryPurchases(inventory), null);
            } catch (RemoteException e) {
                result = new BillingResult(REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            } catch (IabException e) {
                result = new BillingResult(BAD_RESPONSE, e.getMessage());
            }
            // result is assigned in several branches, so a final copy is needed for the lambda to
            // capture.
            final BillingResult finalResult = result;
            mainHandler.post(() -> listener.onQueryInventoryFinished(finalResult, inventory));
        }, "Inventory query").start();
    }

    /**
     * Returns the store's code, or OK after adding every owned item. Throws IabException when
     * either list is missing, when the lists differ in length, or when an entry is not valid JSON.
     */
    private int queryPurchases(Inventory inventory) throws RemoteException, IabException {
        // The field is read once, so the null check and the call use the same reference even if
        // onServiceDisconnected clears it in between.
        IInAppBillingService store = service;
        if (store == null) return BILLING_UNAVAILABLE;
        Bundle owned = store.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = owned.getInt(RESPONSE_CODE);
        if (response != OK) return response;
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Data and signatures are paired by index, so the two lists must have equal sizes.
        if (data == null || signatures == null || data.size() != signatures.size()) {
            throw new IabException("The owned items came without their purchase data.");
        }
        for (int i = 0; i < data.size(); i++) {
            try {
                inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            } catch (JSONException e) {
                throw new IabException("Bad purchase data: " + data.get(i));
            }
        }
        return OK;
    }

    /**
     * Asks the store for the item. Its answer comes to handleActivityResult under requestCode,
     * unless the store refuses at once: then the listener gets the failure now.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        BillingResult result;
        try {
            Bundle buy = service == null ? null
                    : service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            // A null service gives a null bundle, which is reported as BILLING_UNAVAILABLE without
            // contacting the store.
            int response = buy == null ? BILLING_UNAVAILABLE : buy.getInt(RESPONSE_CODE);
            if (response == OK) {
                PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
                // Both fields are set before the store UI starts, so handleActivityResult can
                // recognise the result when it comes back under requestCode.
                purchaseRequestCode = requestCode;
                purchaseListener = listener;
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            result = new BillingResult(response, "Unable to buy item");
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // startIntentSenderForResult may throw after the pending listener was set, so the
            // listener is cleared here to stop a stray result from reaching it.
            purchaseListener = null;
            result = new BillingResult(REMOTE_EXCEPTION, "Failed to start the purchase.");
        }
        // Only the immediate failures get here; the listener then gets a null purchase.
        listener.onPurchaseFinished(result, null);
    }

    /**
     * Returns whether the result was the pending purchase's; only then is its listener called.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false lets the caller hand the result to other handlers.
        if (purchaseListener == null || requestCode != purchaseRequestCode) return false;
        OnPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared before it is called, so a repeated result with the same code
        // returns false.
        purchaseListener = null;
        // A missing RESPONSE_CODE extra counts as OK, while missing data counts as BAD_RESPONSE.
        int response = data == null ? BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, OK);
        BillingResult result;
        Purchase purchase = null;
        // Cancellation wins over any response code. For example, RESULT_OK with response 7 takes
        // the next branch and reports 7.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(USER_CANCELLED, "Purchase cancelled.");
        } else if (resultCode != Activity.RESULT_OK || response != OK) {
            result = new BillingResult(response, "Problem purchasing item.");
        } else {
            try {
                String json = data.getStringExtra("INAPP_PURCHASE_DATA");
                // Missing purchase data is handled the same way as unparseable JSON and ends as
                // BAD_RESPONSE.
                if (json == null) throw new JSONException("No purchase data");
                purchase = new Purchase(ITEM_TYPE_INAPP, json, data.getStringExtra("INAPP_DATA_SIGNATURE"));
                result = new BillingResult(OK, null);
            } catch (JSONException e) {
                result = new BillingResult(BAD_RESPONSE, "Failed to read the purchase data.");
            }
        }
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * After dispose, handleActivityResult returns false and queries report billing unavailable
     * until startSetup runs again.
     */
    public void dispose() {
        if (connection != null) context.unbindService(connection);
        connection = null;
        service = null;
        purchaseListener = null;
    }
}
