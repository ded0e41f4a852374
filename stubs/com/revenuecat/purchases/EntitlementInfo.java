// Stand-in for RevenueCat's EntitlementInfo.
package com.revenuecat.purchases;

/**
 * Keeps only four values; RevenueCat's also carries expiration date, store and period type.
 */
public class EntitlementInfo {
    private final String identifier;
    private final boolean active;
    private final boolean willRenew;
    private final String productIdentifier;

    EntitlementInfo(String identifier, boolean active, boolean willRenew, String productIdentifier) {
        this.identifier = identifier;
        this.active = active;
        this.willRenew = willRenew;
        this.productIdentifier = productIdentifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public boolean isActive() {
        return active;
    }

    public boolean getWillRenew() {
        return willRenew;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    @Override
    public String toString() {
        return "EntitlementInfo(" + identifier + ", active=" + active + ", product=" + productIdentifier + ")";
    }
}
