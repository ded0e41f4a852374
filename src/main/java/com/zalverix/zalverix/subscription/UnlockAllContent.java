/*
 * Runs a subscription paywall with the RevenueCat Purchases SDK. onCreate configures the SDK and
 * binds the views, then starts loadOfferings to fill the prices and packages, applies the starting
 * plan highlight, and calls checkUnlockAndNavigate, which opens MainActivity if the "unlocked"
 * entitlement is already active. The monthlySelected flag links the plan images,
 * updatePlanSelection and purchaseSelectedPackage. A purchase checks the "unlocked" entitlement
 * before navigating, and a restore reply triggers the same check through checkUnlockAndNavigate.
 * Navigation here starts MainActivity without finishing this activity, and the back image returns
 * to the previous screen.
 */
package com.zalverix.zalverix.subscription;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.zalverix.lumenateaa.R;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import base.BaseActivity;
import com.zalverix.zalverix.splash.MainActivity;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;
import javax.inject.Inject;
import android.content.SharedPreferences;

public class UnlockAllContent extends BaseActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    ExperimentsManager experimentsManager;
    @Inject
    SubscriptionManager subscriptionManager;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Where the paywall was opened from, passed as the "STARTED_FROM_KEY" extra.
     */
    public enum StartedFrom {
        /**
         * Each constant carries the lowercase string returned by getValue; for example,
         * STARTED_FROM_SETTINGS gives "settings".
         */
        STARTED_FROM_HOME_SCREEN("home_screen"),
        STARTED_FROM_JOURNAL_ENTRIES_LIST("journal_entries_list"),
        STARTED_FROM_SETTINGS("settings");

        private final String value;

        StartedFrom(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * How far into the demo experience the user was when the paywall is shown.
     */
    public enum ExperienceStage {
        /**
         * Plain constants with no attached string, unlike StartedFrom.
         */
        STARTED_AFTER_DISCOVER_ZALVERIX,
        STARTED_AFTER_SESSION_1,
        STARTED_AFTER_SESSION_2
    }

    /**
     * True means the yearly image is highlighted and annualPackage is bought. The yearly image's
     * click sets it to true, and the monthly image's click sets it to false.
     */
    private Boolean monthlySelected = true;
    private Button confirmPurchaseButton;
    /**
     * Stays null until loadOfferings receives a current offering that has both a monthly and an
     * annual package.
     */
    private Package monthlyPackage;
    private Package annualPackage;
    private ImageView monthlyImage, yearlyImage, backButton;
    private TextView monthlyCostLabel, yearlyCostLabel, restorePurchasesButton, termsButton, privacyButton;

    /**
     * Reads purchaser info and opens MainActivity only when the "unlocked" entitlement exists and
     * is active. In any other case, including an error, nothing happens. It runs at startup and
     * after every restore reply.
     */
    private void checkUnlockAndNavigate() {

        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                // Find the entitlement for "unlocked" by using its identifier
                EntitlementInfo unlockedEntitlementInfo = purchaserInfo.getEntitlements().get("unlocked");

                // Check if the user is subscribed to the "unlocked" entitlement
                if (unlockedEntitlementInfo != null && unlockedEntitlementInfo.isActive()) {
                    // Perform actions based on the user's subscription status
                    navigateToMain();

                }
            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
            }
        });
    }



    /**
     * Starts MainActivity but leaves this activity running, so Back from MainActivity can land on
     * the paywall again.
     */
    private void navigateToMain () {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Buys the package for the highlighted plan. Each completion checks that the "unlocked"
     * entitlement exists and is active before navigating.
     */
    private void purchaseSelectedPackage() {
        // Check if any of the packages being null - if they are, it is likely due to internet issues, so load packages and notify user of network issues
        if (monthlyPackage == null && annualPackage == null) {
            // Both packages being null means no usable offering has arrived yet, so offerings are
            // requested again and the user is told to check the connection. This tap buys nothing.
            loadOfferings();
            Toast.makeText(UnlockAllContent.this, "Error: please ensure you have an active internet connection. ", Toast.LENGTH_LONG).show();
            return;
        }
        // True buys the annual package and false the monthly one, matching the image that
        // updatePlanSelection shows at full opacity.
        if (monthlySelected) {
            Purchases.getSharedInstance().purchasePackage(this, annualPackage, new MakePurchaseListener() {
                @Override
                public void onError(@NonNull PurchasesError purchasesError, boolean b) {

                }

                @Override
                public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                    // Find the entitlement for "unlocked" by using its identifier
                    EntitlementInfo unlockedEntitlementInfo = purchaserInfo.getEntitlements().get("unlocked");

                    // Check if the user is subscribed to the "unlocked" entitlement
                    if (unlockedEntitlementInfo != null && unlockedEntitlementInfo.isActive()) {
                        // Perform actions based on the user's subscription status
                        navigateToMain();

                    }
                }
            });
        } else {
            Purchases.getSharedInstance().purchasePackage(this, monthlyPackage, new MakePurchaseListener() {
                @Override
                public void onError(@NonNull PurchasesError purchasesError, boolean b) {
                }

                @Override
                public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                    // Find the entitlement for "unlocked" by using its identifier
                    EntitlementInfo unlockedEntitlementInfo = purchaserInfo.getEntitlements().get("unlocked");

                    // Check if the user is subscribed to the "unlocked" entitlement
                    if (unlockedEntitlementInfo != null && unlockedEntitlementInfo.isActive()) {
                        // Perform actions based on the user's subscription status
                        navigateToMain();

                    }
                }
            });
        }
    }

    /**
     * Restores earlier purchases and, on any successful reply, rechecks the entitlement. The toast
     * tells the user that navigation follows only if purchases were found.
     */
    private void restorePurchases2 () {

        Toast.makeText(this, "Restoring Purchases", Toast.LENGTH_SHORT).show();

        Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                // checkUnlockAndNavigate answers asynchronously, so the toast below appears before
                // its result.
                checkUnlockAndNavigate();
                Toast.makeText(UnlockAllContent.this, "Successfully communicated, your app will restart if purchases were found", Toast.LENGTH_SHORT).show();



            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
                // A restore error only shows a toast, and the screen stays as it is.
                Toast.makeText(UnlockAllContent.this, "Unable to restore any purchases", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Highlights the chosen plan by setting its image alpha to 255 and its label to 1.0, and dims
     * the other plan to 55 out of 255 and 0.3. With monthlySelected true, the yearly side is
     * highlighted.
     */
    private void updatePlanSelection () {
        if (monthlySelected){
            yearlyImage.setImageAlpha(255);
            yearlyCostLabel.setAlpha(1.0f);
            monthlyImage.setImageAlpha(55);
            monthlyCostLabel.setAlpha(0.3f);
        } else {
            yearlyImage.setImageAlpha(55);
            yearlyCostLabel.setAlpha(0.3f);
            monthlyImage.setImageAlpha(255);
            monthlyCostLabel.setAlpha(1.0f);
        }
    }

    /**
     * Fetches offerings asynchronously. The labels and packages are filled only when the current
     * offering and both its monthly and annual packages are non-null. Otherwise, or on an error,
     * they stay unchanged.
     */
    private void loadOfferings() {
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                Log.d("offerings", String.valueOf(offerings));
                if (offerings.getCurrent() != null && offerings.getCurrent().getMonthly() != null
                        && offerings.getCurrent().getAnnual() != null) {
                    // Overwritten two statements later by the annual product text.
                    yearlyCostLabel.setText("We're in here");
                    monthlyCostLabel.setText(offerings.getCurrent().getMonthly().getProduct().k());
                    yearlyCostLabel.setText(offerings.getCurrent().getAnnual().getProduct().k());
                    monthlyPackage = offerings.getCurrent().getMonthly();
                    annualPackage = offerings.getCurrent().getAnnual();
                }
            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unlock_all_content);
        // The shared Purchases instance must be configured before any getSharedInstance call,
        // including those made by the startup calls below.
        Purchases.configure(this, "YOUR_REVENUECAT_API_KEY");
        ScreenTracker.trackScreen("unlock_all_content");

        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        monthlyCostLabel = findViewById(R.id.monthlyCostLabel);
        yearlyCostLabel = findViewById(R.id.yearlyCostLabel);

        monthlyImage = findViewById(R.id.monthlyImage);
        yearlyImage = findViewById(R.id.yearlyImage);

        termsButton = findViewById(R.id.termsButton);
        privacyButton = findViewById(R.id.privacyButton);

        // Terms and privacy open their pages outside the app through an ACTION_VIEW intent.
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri webPage = Uri.parse("https://app-vendor.example/app-terms/");
                Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                startActivity(intent);
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Uri webPage = Uri.parse("https://app-vendor.example/app-privacy-policy/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                    startActivity(intent);
            }
        });


        confirmPurchaseButton = findViewById(R.id.confirmPurchase);

        // Tapping the yearly image sets monthlySelected to true. The guard skips the redraw when
        // that plan is already chosen.
        yearlyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!monthlySelected){
                    monthlySelected = true;
                    updatePlanSelection();
                }
            }
        });

        // Tapping the monthly image sets monthlySelected to false, so the monthly package becomes
        // the one bought.
        monthlyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (monthlySelected){
                    monthlySelected = false;
                    updatePlanSelection();
                }
            }
        });

        confirmPurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseSelectedPackage();
            }
        });

        restorePurchasesButton = findViewById(R.id.restorePurchases);

        restorePurchasesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restorePurchases2();
            }
        });

        // The offerings request and the entitlement check return asynchronously and in either
        // order. updatePlanSelection applies the starting yearly highlight immediately.
        loadOfferings();
        updatePlanSelection();
        checkUnlockAndNavigate();

        // The back image is bound after the startup calls, which do not use it. Its tap returns to
        // whichever screen opened the paywall.
        backButton = findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }
}
