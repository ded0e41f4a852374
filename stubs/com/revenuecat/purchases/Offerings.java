// Stand-in for RevenueCat's Offerings: the store's catalogue, one current offering with a monthly and an annual plan.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public class Offerings {
    private final Offering current = new Offering("default",
            new Package("$rc_monthly", PackageType.MONTHLY, new StoreProduct("monthly", "$9.99"), "default"),
            new Package("$rc_annual", PackageType.ANNUAL, new StoreProduct("annual", "$59.99"), "default"));

    Offerings() {
    }

    public Offering getCurrent() {
        return current;
    }

    @Override
    public String toString() {
        return "Offerings(current=" + current + ")";
    }
}
