/*
 * Runs the subscription paywall shown during onboarding, using the RevenueCat Purchases SDK.
 * onCreate configures the SDK and binds the views, then starts three steps in order: loadOfferings
 * fills the price labels and the two Package fields, updatePlanSelection highlights one plan, and
 * checkUnlockAndNavigate opens MainActivity if the "unlocked" entitlement is already active. The
 * monthlySelected flag ties the plan images, the highlighting and purchaseSelectedPackage
 * together. A purchase or restore that finds the entitlement active leads to the same MainActivity
 * navigation, while Skip goes to Home instead.
 */
package com.zalverix.zalverix;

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
import com.zalverix.zalverix.home.Home;
import com.zalverix.zalverix.splash.MainActivity;

public class UnlockAllContentOnboarding extends BaseActivity {
    /**
     * True means the yearly image is at full opacity and the annual package is the one bought. The
     * yearly image's click sets it to true, and the monthly image's click sets it to false.
     */
    private Boolean monthlySelected = true;
    private Button confirmPurchaseButton, skipButton;
    /**
     * Both packages stay null until loadOfferings receives a current offering, and
     * purchaseSelectedPackage checks for this before buying.
     */
    private Package monthlyPackage;
    private Package annualPackage;
    private TextView monthlyCostLabel, yearlyCostLabel, restorePurchasesButton, termsButton, privacyButton;
    private ImageView monthlyImage, yearlyImage;

    /**
     * Asks the SDK for the current purchaser info and leaves the screen only when the "unlocked"
     * entitlement exists and is active. A missing or inactive entitlement, or an error, keeps the
     * user here. It is called at startup and after an online restore.
     */
    private void checkUnlockAndNavigate () {

        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onError(@NonNull PurchasesError purchasesError) {

            }

            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                // Find the entitlement for "unlocked" by using its identifier
                EntitlementInfo unlockedEntitlementInfo = purchaserInfo.getEntitlements().get("unlocked");

                // Check if the user is subscribed to the "unlocked" entitlement
                if (unlockedEntitlementInfo != null && unlockedEntitlementInfo.isActive()) {
                    // Perform actions based on the user's subscription status
                    navigateToMainAndFinish();

                }
            }
        });
    }

    /**
     * Finishes this activity after starting MainActivity, so Back from MainActivity does not
     * return to the paywall.
     */
    private void navigateToMainAndFinish () {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Buys the package for the highlighted plan and moves on once the returned purchaser info
     * shows "unlocked" as active.
     */
    private void purchaseSelectedPackage() {

        // Check if any of the packages being null - if they are, it is likely due to internet issues, so load packages and notify user of network issues
        if (monthlyPackage == null && annualPackage == null) {
            // When neither package has loaded, a fresh offerings request starts and the user is
            // asked to check the connection. This tap buys nothing, but a later tap can succeed
            // once the packages are filled.
            loadOfferings();
            Toast.makeText(UnlockAllContentOnboarding.this, "Error: please ensure you have an active internet connection. ", Toast.LENGTH_LONG).show();
            return;
        }

        // True buys annualPackage and false buys monthlyPackage, matching the plan that
        // updatePlanSelection shows at full opacity.
        if (monthlySelected) {
            Purchases.getSharedInstance().purchasePackage(this, annualPackage, new MakePurchaseListener() {
                // Purchase errors are not acted on, so the user stays on the paywall.
                @Override
                public void onError(@NonNull PurchasesError purchasesError, boolean b) {

                }

                @Override
                public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                    if (purchaserInfo.getEntitlements().get("unlocked").isActive()) {
                        navigateToMainAndFinish();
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
                    if (purchaserInfo.getEntitlements().get("unlocked").isActive()) {
                        navigateToMainAndFinish();
                    }

                }
            });
        }



    }

    /**
     * Shows a toast, asks the SDK to restore earlier store purchases, and when the reply arrives
     * and the device is online, rechecks the entitlement through checkUnlockAndNavigate.
     */
    private void restorePurchases3 () {
        Toast.makeText(this, "Restoring Purchases", Toast.LENGTH_SHORT).show();

        Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                // The entitlement recheck and the success toast run only when NetworkUtils reports
                // a connection.
                if (NetworkUtils.isOnline(UnlockAllContentOnboarding.this)) {
                    Toast.makeText(UnlockAllContentOnboarding.this, "Restored purchases", Toast.LENGTH_SHORT).show();
                    checkUnlockAndNavigate();
                }
                Toast.makeText(UnlockAllContentOnboarding.this, "No available purchases found", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
                // A restore error only shows a toast, and the screen stays as it is.
                Toast.makeText(UnlockAllContentOnboarding.this, "Unable to restore any purchases", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Highlights the chosen plan by setting its image alpha to 255 and its label to 1.0, and dims
     * the other plan to an image alpha of 55 out of 255 and a label alpha of 0.3. With
     * monthlySelected true, the yearly side is the highlighted one.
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
     * Fetches offerings asynchronously. When a current offering exists, it writes the monthly and
     * annual product text into the labels and keeps both packages for purchasing. A missing
     * current offering or a request error leaves the labels and packages unchanged, and an error
     * is only logged.
     */
    private void loadOfferings() {
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                Log.d("offerings", String.valueOf(offerings));
                if (offerings.getCurrent() != null) {
                    // This text is overwritten two statements later by the annual product text.
                    yearlyCostLabel.setText("We're in here");
                    monthlyCostLabel.setText(offerings.getCurrent().getMonthly().getProduct().k());
                    yearlyCostLabel.setText(offerings.getCurrent().getAnnual().getProduct().k());
                    // The packages are stored only after the labels are set, so they are assigned
                    // only if all the label updates above succeed.
                    monthlyPackage = offerings.getCurrent().getMonthly();
                    annualPackage = offerings.getCurrent().getAnnual();
                }
            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
                Log.d("revenueCatPACAKGES", String.valueOf(purchasesError));
            }


        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_all_content_onboarding);
        // The shared Purchases instance must be configured before any getSharedInstance call. The
        // listeners and the startup calls below all depend on this line running first.
        Purchases.configure(this, "YOUR_REVENUECAT_API_KEY");

        ScreenTracker.trackScreen("unlock_all_content_onboarding");

        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        monthlyCostLabel = findViewById(R.id.monthlyCostLabel);
        yearlyCostLabel = findViewById(R.id.yearlyCostLabel);
        termsButton = findViewById(R.id.termsButton);
        privacyButton = findViewById(R.id.privacyButton);

        monthlyImage = findViewById(R.id.monthlyImage);
        yearlyImage = findViewById(R.id.yearlyImage);

        confirmPurchaseButton = findViewById(R.id.confirmPurchase);
        skipButton = findViewById(R.id.confirmPurchase2);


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
        // the one purchaseSelectedPackage buys.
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

        // Skipping goes to Home rather than MainActivity and finishes the paywall.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UnlockAllContentOnboarding.this, Home.class);
                startActivity(intent);
                finish();
            }
        });

        restorePurchasesButton = findViewById(R.id.restorePurchases);

        restorePurchasesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restorePurchases3();
            }
        });

        // loadOfferings and checkUnlockAndNavigate return asynchronously, in either order.
        // updatePlanSelection applies the starting yearly highlight at once, because
        // monthlySelected starts true.
        loadOfferings();
        updatePlanSelection();
        checkUnlockAndNavigate();

    }
}
