// Stand-in for RevenueCat's StoreProduct: a store product id and its price as a plain string.
package com.revenuecat.purchases.models;

public class StoreProduct {
    private final String id;
    private final String price;

    public StoreProduct(String id, String price) {
        this.id = id;
        this.price = price;
    }

    /** Minified name of the price label getter. */
    public String k() {
        return price;
    }

    @Override
    public String toString() {
        return id + " " + price;
    }
}
