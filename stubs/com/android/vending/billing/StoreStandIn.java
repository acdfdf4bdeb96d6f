/*
 * Stand-in for the store's in-app billing service, which can't be had here. In-app billing is
 * supported; it owns no items unless a test's own call adds one; it takes no payment, so every
 * purchase request is answered "item unavailable" and nothing is bought.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class StoreStandIn extends IInAppBillingService.Stub {

    private final ArrayList<String> ownedItems = new ArrayList<>();

    /** For a test's own call only: the store reports the item as owned from now on. */
    public void addOwnedItem(String sku) {
        ownedItems.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 4);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String sku : ownedItems) {
            data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}");
            signatures.add("");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }
}
