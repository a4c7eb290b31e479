package org.quanemex.app.billing;

/** Test code only: makes the billing stand-in's account own a SKU, or nothing again. */
public final class PaidForTests {
	public static void own(String sku) {
		IabHelper.ownedForTests = sku == null ? null : new Purchase(sku, "");
	}
}
