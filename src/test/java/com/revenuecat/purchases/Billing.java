package com.revenuecat.purchases;

/** Test code only: makes the billing stand-in answer that the store account owns the "unlocked" entitlement, or nothing again. */
public final class Billing {
    private Billing() {}

    public static void paid(boolean paid) {
        if (paid) CustomerInfo.owned.put("unlocked", new EntitlementInfo("unlocked", true, true, "annual"));
        else CustomerInfo.owned.clear();
    }
}
