// Stand-in for RevenueCat's PackageType.
package com.revenuecat.purchases;

public enum PackageType {
    MONTHLY, ANNUAL
}
