/*
 * Stand-in for the in-app billing service's purchase record (see IabHelper). Only test code makes
 * one, to set IabHelper.ownedForTests.
 */
package org.quanemex.app.billing;

public class Purchase {

    private final String sku;
    private final String developerPayload;

    Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
