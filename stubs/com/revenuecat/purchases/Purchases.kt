// Stand-in for RevenueCat's Purchases (billing service, not served): nothing can be bought here, so every user stays unpaid.
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.MakePurchaseListener
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener
import com.revenuecat.purchases.models.StoreTransaction
import java.util.UUID

class Purchases private constructor() {
    fun getPurchaserInfo(listener: ReceivePurchaserInfoListener) = post { listener.onReceived(PurchaserInfo()) }

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) = post { callback.onReceived(PurchaserInfo()) }

    fun getOfferings(listener: ReceiveOfferingsListener) = post { listener.onReceived(Offerings()) }

    /** The store sells nothing here: every purchase ends in the error path, not cancelled by the user. */
    fun purchasePackage(activity: Activity, packageToPurchase: Package, listener: MakePurchaseListener) =
        post { listener.onError(PurchasesError(PurchasesErrorCode.PurchaseNotAllowedError, "Purchases are not available on this device"), false) }

    fun restorePurchases(listener: ReceivePurchaserInfoListener) =
        post { listener.onError(PurchasesError(PurchasesErrorCode.StoreProblemError, "No purchases to restore")) }

    fun logIn(newAppUserID: String, callback: LogInCallback? = null) {
        // Here the created flag is true the first time this process sees an id, whereas the real
        // SDK asks its server whether the user is new.
        val created = knownUsers.add(newAppUserID)
        lastAppUserID = newAppUserID
        post { callback?.onReceived(PurchaserInfo(), created) }
    }

    private fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    companion object {
        private var instance: Purchases? = null
        private var lastAppUserID: String? = null
        private val knownUsers = mutableSetOf<String>()

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance.")

        /** Like the real SDK, a configure without a user id keeps the last user, else starts an anonymous one. */
        @JvmStatic
        @JvmOverloads
        fun configure(context: Context, apiKey: String, appUserID: String? = null): Purchases {
            // The last user is kept only in memory, so a new process starts a new anonymous id,
            // unlike the real SDK, which keeps the user id on the device across launches.
            val id = appUserID ?: lastAppUserID ?: "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "")
            knownUsers.add(id)
            lastAppUserID = id
            return Purchases().also { instance = it }
        }
    }
}

fun Purchases.getOfferingsWith(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) =
    getOfferings(object : ReceiveOfferingsListener {
        override fun onReceived(offerings: Offerings) = onSuccess(offerings)
        override fun onError(error: PurchasesError) = onError(error)
    })

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit,
    onSuccess: (StoreTransaction?, CustomerInfo) -> Unit
) = purchasePackage(purchaseParams.activity, purchaseParams.packageToPurchase, object : MakePurchaseListener {
    override fun onCompleted(purchase: com.android.billingclient.api.Purchase, purchaserInfo: PurchaserInfo) = onSuccess(null, purchaserInfo)
    override fun onError(error: PurchasesError, userCancelled: Boolean) = onError(error, userCancelled)
})

fun Purchases.restorePurchasesWith(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) =
    restorePurchases(object : ReceivePurchaserInfoListener {
        override fun onReceived(purchaserInfo: PurchaserInfo) = onSuccess(purchaserInfo)
        override fun onError(error: PurchasesError) = onError(error)
    })
