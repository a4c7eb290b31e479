/*
 * Stand-in for the in-app billing service (Google Play billing), which cannot be had here. Only the
 * members the app calls. It answers unpaid: setup succeeds, the inventory owns nothing, and a
 * purchase flow ends with a failure result and no purchase. Answers come at once, on the calling
 * thread.
 *
 * The only way to make it paid is ownedForTests, which only test code sets (through a helper under
 * src/test in this package); no main code sets it.
 */
package org.quanemex.app.billing;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** The purchase the account owns; null (unpaid) unless a test sets it. */
    static Purchase ownedForTests;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        if (ownedForTests != null) {
            inventory.addPurchase(ownedForTests);
        }
        listener.onQueryInventoryFinished(
                new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    /** Consuming an owned purchase gives it up, as the billing service does. */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        IabResult result;
        if (purchase != null && purchase == ownedForTests) {
            ownedForTests = null;
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned");
        }
        if (listener != null) {
            listener.onConsumeFinished(purchase, result);
        }
    }

    /** Ends unpaid unless a test has made the account own sku. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        if (ownedForTests != null && ownedForTests.getSku().equals(sku)) {
            listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), ownedForTests);
        } else {
            listener.onIabPurchaseFinished(
                    new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Purchase not completed"), null);
        }
    }

    /** Nothing runs in the background here, so no operation is ever in progress. */
    public boolean getAsyncInProgress() {
        return false;
    }

    public void flagEndAsync() {
    }

    /** No service connection is held, so there is nothing to release. */
    public void dispose() {
    }
}
