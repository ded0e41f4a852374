// Stand-in for RevenueCat's PurchasesError.
package com.revenuecat.purchases;

/**
 * Lacks RevenueCat's underlying error message.
 */
public class PurchasesError {
    private final PurchasesErrorCode code;
    private final String message;

    PurchasesError(PurchasesErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public PurchasesErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
