// Stand-in for Play Billing's Purchase (type only: no purchase ever completes here).
package com.android.billingclient.api;

public final class Purchase {
    private Purchase() {
    }
}
