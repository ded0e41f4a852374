// Stand-in for RevenueCat's StoreTransaction (type only: no purchase ever completes here).
package com.revenuecat.purchases.models;

public final class StoreTransaction {
    private StoreTransaction() {
    }
}
