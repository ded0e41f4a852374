// Stand-in for RevenueCat's PurchaserInfo (the v4 name of CustomerInfo).
package com.revenuecat.purchases;

public class PurchaserInfo extends CustomerInfo {
    PurchaserInfo() {
    }
}
