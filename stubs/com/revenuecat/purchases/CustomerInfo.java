// Stand-in for RevenueCat's CustomerInfo: the entitlements the app user owns at the time it was read.
package com.revenuecat.purchases;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerInfo {
    /** Entitlements the store account owns. The stand-in sells nothing, so only a test in this package can put one here. */
    static final Map<String, EntitlementInfo> owned = new ConcurrentHashMap<>();

    private final EntitlementInfos entitlements = new EntitlementInfos(new HashMap<>(owned));

    CustomerInfo() {
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }

    @Override
    public String toString() {
        return "CustomerInfo" + entitlements;
    }
}
