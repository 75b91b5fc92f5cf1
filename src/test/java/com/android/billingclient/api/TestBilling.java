package com.android.billingclient.api;

import dee.mob.android.core.BillingManager;

import java.lang.reflect.Field;

/**
 * Test code alone: gives the billing stand-in a purchase, and takes it back. BillingManager keeps
 * a purchase it has once seen for the life of the process, so reset also clears that.
 */
public class TestBilling {

    public static void own(String sku) {
        BillingClient.OWNED.add(new Purchase(sku, "test-token-" + sku, true));
    }

    public static void reset() throws ReflectiveOperationException {
        BillingClient.OWNED.clear();
        Field subscribed = BillingManager.class.getDeclaredField("subscribed");
        subscribed.setAccessible(true);
        subscribed.setBoolean(BillingManager.getInstance(), false);
    }
}
