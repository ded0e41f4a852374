/*
 * Answers whether the signed-in user has paid access, using a Firestore lookup and RevenueCat
 * Purchases, and turns each asynchronous result into plain callbacks. Lifetime access comes from a
 * Firestore document keyed by the Firebase user's email. Subscription state comes from the
 * "unlocked" entitlement in RevenueCat customer info. Both checks write the preference
 * "errorRetrievalBoolean" when they succeed and read it back as the fallback when their lookup
 * fails, so whichever check succeeded last decides the cached answer. The private listener classes
 * adapt RevenueCat's lambda callbacks and reduce customer info to one active-entitlement flag.
 */
package com.zalverix.zalverix.subscription

import app.analytics.DocumentFetcher
import android.content.SharedPreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.FirebaseFirestore
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.purchaseWith
import com.revenuecat.purchases.restorePurchasesWith
import logging.AppLog

/**
 * The preferences hold the cached keys errorRetrievalBoolean, errorRetrievalStatus,
 * errorRetrievalRenewal and freeTrialEligibility, and every write here goes through apply().
 */
class SubscriptionManager(
    private val db: FirebaseFirestore,
    private val firebaseAuth: FirebaseAuth,
    private val firebaseCrashlytics: FirebaseCrashlytics,
    val sharedPreferences: SharedPreferences,
) : DocumentFetcher() {

    /**
     * onErrorListener fires only when there is no signed-in user or the user has no email. Once
     * the Firestore read starts, both success and failure end in onResultListener. Access is
     * granted only when the document exists and its "lifetime" field is the string "true" in any
     * letter case.
     */
    fun checkLifetimeAccess(onResultListener: (Boolean) -> Unit, onErrorListener: () -> Unit) {
        val currentUser = firebaseAuth.currentUser

        AppLog.logger.tag("SubscriptionManager").debug("hasLifetimeAccess? currentUser: $currentUser")

        if (currentUser == null) {
            AppLog.logger.tag("SubscriptionManager").error("Firebase user is null")
            onErrorListener()
            return
        }

        // Documents in this collection are looked up by the user's email address, not by UID.
        val lifetimeEmailsRef = db.collection("Lifetime Emails")

        AppLog.logger.tag("SubscriptionManager").debug("hasLifetimeAccess? currentUser.email: ${currentUser.email}")

        if (currentUser.email == null) {
            onErrorListener()
            return
        }

        currentUser.email?.let {

            lifetimeEmailsRef.document(it).get()
                .addOnSuccessListener { snapshot ->
                    if (snapshot.exists() &&
                        "true".equals(snapshot.get("lifetime") as String?, true)
                    ) {
                        // This overwrites the same key that checkSubscriptionStatus writes, so a
                        // lifetime result here also changes that method's fallback.
                        sharedPreferences.edit().putBoolean("errorRetrievalBoolean", true).apply()
                        onResultListener(true)
                    } else {
                        sharedPreferences.edit().putBoolean("errorRetrievalBoolean", false).apply()
                        onResultListener(false)
                    }
                }.addOnFailureListener {
                    // A failed read does not call onErrorListener. It reports the cached flag
                    // instead, which is false if nothing was ever stored.
                    firebaseCrashlytics.log("Error fetching lifetime access")
                    firebaseCrashlytics.recordException(it)
                    // fall back to the last stored value
                    onResultListener(sharedPreferences.getBoolean("errorRetrievalBoolean", false))
                }

        }


    }

    /**
     * Only the packages of the current offering reach onResultListener. When there is no current
     * offering, or its package list is empty, neither callback is invoked.
     */
    fun fetchOfferings(onResultListener: (List<Package>) -> Unit, onErrorListener: () -> Unit) {
        Purchases.sharedInstance.getOfferingsWith(
            OfferingsErrorListener(onErrorListener),
            OfferingsResultListener(onResultListener)
        )
    }

    /**
     * The callback receives hasPro, the product identifier and willRenew. onErrorListener is never
     * called: a RevenueCat failure replays the cached values, which default to (false, "free",
     * false).
     */
    fun checkSubscriptionStatus(
        onResultListener: (Boolean, String?, Boolean?) -> Unit,
        onErrorListener: () -> Unit
    ) {
        AppLog.logger.tag("SubscriptionManager").debug("isSubscriber?")
        Purchases.sharedInstance.getCustomerInfo(object : ReceiveCustomerInfoCallback {
            override fun onError(error: PurchasesError) {
                AppLog.logger.tag("SubscriptionManager")
                    .error("error retrieving purchases status: ${error.message}")

                // The three fallback reads mirror the three keys written in onReceived. The flag
                // is shared with checkLifetimeAccess, so after a lifetime success it can be true
                // while the status is still "free".
                val hasPro =
                    sharedPreferences.getBoolean(
                        "errorRetrievalBoolean",
                        false
                    ) // fall back to the last stored status
                val currentSubscription =
                    sharedPreferences.getString("errorRetrievalStatus", "free")
                val subWillRenew = sharedPreferences.getBoolean("errorRetrievalRenewal", false)

                firebaseCrashlytics.log("Error retrieving purchases status")
                firebaseCrashlytics.recordException(Exception(error.message))

                onResultListener(hasPro, currentSubscription, subWillRenew)
            }

            override fun onReceived(customerInfo: CustomerInfo) {
                AppLog.logger.tag("SubscriptionManager")
                    .debug("isSubscriber? customer info: $customerInfo")

                val proEntitlement =
                    customerInfo.entitlements[EntitlementKey]
                AppLog.logger.tag("SubscriptionManager")
                    .info("isSubscriber? proEntitlement: $proEntitlement")

                if (proEntitlement != null && proEntitlement.isActive == true) {
                    val currentSubscription = proEntitlement.productIdentifier
                    val hasPro = true
                    val subWillRenew = proEntitlement.willRenew
                    // Each key is written in its own edit with apply(), so the three values are
                    // not committed as one unit.
                    sharedPreferences.edit()
                        .putBoolean("errorRetrievalBoolean", true).apply()
                    sharedPreferences.edit().putString("errorRetrievalStatus", currentSubscription)
                        .apply()
                    sharedPreferences.edit()
                        .putBoolean("errorRetrievalRenewal", subWillRenew).apply()
                    onResultListener(hasPro, currentSubscription, subWillRenew)
                } else {

                    sharedPreferences.edit().putBoolean("errorRetrievalBoolean", false).apply()
                    sharedPreferences.edit().putString("errorRetrievalStatus", "free").apply()
                    sharedPreferences.edit().putBoolean("errorRetrievalRenewal", false).apply()

                    // The cache stores "free" but the caller gets null for the product and
                    // renewal. A free user therefore sees (false, null, null) here but (false,
                    // "free", false) on the error path.
                    onResultListener(false, null, null)
                }
            }

        })
    }


    /**
     * This logs the RevenueCat customer in under the given Firebase UID. The outcome is only
     * logged by LogInListener and never reported back to the caller.
     */
    fun linkUserId(firebaseUuid: String) {
        Purchases.sharedInstance.logIn(firebaseUuid, LogInListener())
    }


    /**
     * A cancelled purchase also lands in onErrorListener, because PurchaseErrorListener drops the
     * userCancelled flag.
     */
    fun purchasePackage(
        packageToPurchaseParams: PurchaseParams,
        onResultListener: (Boolean) -> Unit,
        onErrorListener: () -> Unit
    ) {
        Purchases.sharedInstance.purchaseWith(
            packageToPurchaseParams,
            PurchaseErrorListener(onErrorListener),
            PurchaseResultListener(onResultListener)
        )
    }

    /**
     * This reports true only when the restored customer info holds an active "unlocked"
     * entitlement. Unlike checkSubscriptionStatus, it leaves the cached preference keys untouched.
     */
    fun restorePurchases(onResultListener: (Boolean) -> Unit, onErrorListener: () -> Unit) {
        Purchases.sharedInstance.restorePurchasesWith(
            RestoreErrorListener(onErrorListener),
            RestoreResultListener(onResultListener)
        )
    }

    /**
     * Nothing in this class reads this key back.
     */
    fun setFreeTrialEligibility(eligible: Boolean) {
        sharedPreferences.edit().putBoolean("freeTrialEligibility", eligible).apply()
    }


    private class LogInListener : LogInCallback {
        override fun onError(error: PurchasesError) {
            AppLog.logger.tag("SubscriptionManager")
                .error("Error updating user id for Purchases: ${error.code} , ${error.message}")
        }

        override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {
            AppLog.logger.tag("SubscriptionManager")
                .debug("User id has been updated for Purchases")
        }

    }

    /**
     * This logs the error code and message before running the caller's error callback.
     */
    private class RestoreErrorListener(
        private val onErrorListener: () -> Unit
    ) : Function1<PurchasesError, Unit> {
        override fun invoke(restoreError: PurchasesError) {
            AppLog.logger.tag("SubscriptionManager")
                .error("Restoring purchases error. Message: ${restoreError.message}, code: ${restoreError.code}")
            onErrorListener()
        }

    }

    /**
     * The restore result is reduced to one flag: true only for a non-null, active "unlocked"
     * entitlement.
     */
    private class RestoreResultListener(
        private val onResultListener: (Boolean) -> Unit
    ) : Function1<CustomerInfo, Unit> {
        override fun invoke(customerInfo: CustomerInfo) {
            val unlockedEntitlement = customerInfo.entitlements[EntitlementKey]
            AppLog.logger.tag("SubscriptionManager")
                .debug("Restoring purchases... unlockedEntitlement=$unlockedEntitlement")
            if (unlockedEntitlement != null && unlockedEntitlement.isActive == true) {
                onResultListener(true)
            } else {
                onResultListener(false)
            }
        }

    }

    private class PurchaseErrorListener(
        private val onErrorListener: () -> Unit
    ) : Function2<PurchasesError, Boolean, Unit> {
        /**
         * Both the error details and the cancellation flag are discarded, so the caller gets no
         * information beyond the failure itself.
         */
        override fun invoke(error: PurchasesError, userCancelled: Boolean) {
            onErrorListener()
        }
    }

    private class PurchaseResultListener(
        private val onResultListener: (Boolean) -> Unit
    ) : Function2<StoreTransaction?, CustomerInfo, Unit> {
        /**
         * The transaction is ignored, and success is judged only from the entitlement in the
         * returned customer info. A completed purchase whose customer info lacks an active
         * "unlocked" entitlement therefore reports false.
         */
        override fun invoke(storeTransaction: StoreTransaction?, customerInfo: CustomerInfo) {
            val unlockedEntitlement = customerInfo.entitlements[EntitlementKey]

            if (unlockedEntitlement != null && unlockedEntitlement.isActive == true) {
                onResultListener(true)
            } else {
                onResultListener(false)
            }
        }
    }

    private class OfferingsErrorListener(
        private val onErrorListener: () -> Unit
    ) : Function1<PurchasesError, Unit> {
        override fun invoke(error: PurchasesError) {
            AppLog.logger.tag("SubscriptionManager")
                .error("Get offerings error. Message: ${error.message}, code: ${error.code}")
            onErrorListener()
        }

    }

    private class OfferingsResultListener(
        private val onResultListener: (List<Package>) -> Unit
    ) : Function1<Offerings, Unit> {
        /**
         * An empty package list is mapped to null so the second let is skipped. For example, a
         * current offering with no packages gives no callback, while one with three packages logs
         * each of them and then passes all three on.
         */
        override fun invoke(offerings: Offerings) {
            val currentPackages =
                offerings.current?.availablePackages

            currentPackages?.let {
                if (it.isEmpty()) null else currentPackages

            }?.let {
                AppLog.logger.tag("SubscriptionManager")
                    .debug("Offerings: ${it}")
                for (p in it) {
                    AppLog.logger.tag("SubscriptionManager")
                        .debug("Current offering package: offering = ${p.offering} " +
                                " p.product = ${p.product} p.identifier = ${p.identifier} p.packageType=${p.packageType}")
                }
                onResultListener(it)
            }


        }
    }

    companion object {
        /**
         * This is the RevenueCat entitlement identifier checked by the subscription, restore and
         * purchase paths.
         */
        private const val EntitlementKey = "unlocked"
    }
}
