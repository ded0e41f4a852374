// Stand-in for RevenueCat's PurchasesErrorCode (the codes this stand-in gives).
package com.revenuecat.purchases;

public enum PurchasesErrorCode {
    StoreProblemError, PurchaseNotAllowedError
}
