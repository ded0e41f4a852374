/*
 * Shows the user's access status in statusText and offers a button that opens the store's
 * subscription management page. loadSubscriptionStatus runs once from onCreate. With a non-null
 * user, it starts a call chain on the Firestore instance using the name "Lifetime Emails". Its
 * callback shows full access when the "lifetime" value is "true", and otherwise asks RevenueCat's
 * Purchases for the "unlocked" entitlement. Each path writes exactly one message into statusText,
 * and the failure paths share one error text.
 */
package com.zalverix.zalverix.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.lumenateaa.R;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;
import c5.c_2;
import c5.h_2;

import j6.q_2;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;
import com.zalverix.zalverix.subscription.SubscriptionManager;

/**
 * Activity class to display user subscription data
 */

public class SubscriptionInformation extends AppCompatActivity
{

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    FirebaseAuth auth;
    @Inject
    SubscriptionManager subscriptionManager;

    private Button manageButton;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ScreenTracker.track("subscription_information");

        // Prevent screen recording and screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_subscription_information);

        statusText = (TextView) findViewById(R.id.lifetimeSubscription);

        // This must come after statusText is bound, because the null-user branch writes to it at
        // once and the callbacks write to it later.
        loadSubscriptionStatus();


        //Button to handle going to subscription Page
        manageButton = (Button) findViewById(R.id.manageSubscription);
        // Opens the store's subscription page with an ACTION_VIEW intent, so changes and
        // cancellation happen there rather than in this app.
        manageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks two sources in order: first the lifetime value, then the RevenueCat entitlement,
     * which is asked only when the lifetime value is not "true". Results arrive through callbacks,
     * so apart from the null-user case the text is set after onCreate has returned.
     */
    private void loadSubscriptionStatus()
    {
        // Firestore variables
        FirebaseFirestore firestore;
        // This local auth shadows the injected field of the same name, so the method uses the
        // instance from FirebaseAuth.getInstance().
        FirebaseAuth auth;
        q_2 user;

        // Get the current user
        auth = FirebaseAuth.getInstance();
        user = auth.g();

        // Initiate Firestore
        firestore = FirebaseFirestore.e();

        // Without a user, the error message is shown at once and no request is made.
        if (user != null)
        {
            firestore.a("Lifetime Emails").v(user.I()).f().c(new c_2<DocumentSnapshot>()
            {
                @Override
                public void a(h_2<DocumentSnapshot> task)
                {
                    // Obtain the document
                    DocumentSnapshot document = task.o();

                    // The cast needs the value to be a String or null. With null, equalsIgnoreCase
                    // returns false, so a missing value goes to the RevenueCat check, as does
                    // "false" or any other text. Both "TRUE" and "True" count as true.
                    String lifetimeValue = (String) document.f("lifetime");

                    if ("true".equalsIgnoreCase(lifetimeValue))
                    {
                        // Set the text content
                        statusText.setText("You have currently got full access to the Zalverix App, enjoy!");
                    } else
                    {
                        // get purchaser info
                        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener()
                        {
                            @Override
                            public void onError(PurchasesError error)
                            {
                                // Set the error message to respond to any errors
                                statusText.setText("Error retrieving subscription data, please go to MANAGE SUBSCRIPTION to get full information");
                            }

                            @Override
                            public void onReceived(PurchaserInfo purchaserInfo)
                            {
                                // Check if the user has an active subscription
                                if (purchaserInfo.getEntitlements().get("unlocked").isActive())
                                {
                                    // Set the text content
                                    statusText.setText("You have currently got an active Zalverix Subscription, please go to MANAGE SUBSCRIPTION to get full information");
                                } else
                                {
                                    // Set the error message
                                    statusText.setText("Error retrieving subscription data, please go to MANAGE SUBSCRIPTION to get full information");
                                }
                            }
                        });
                    }
                }
            });
        }

        else
        {
            // Set the error message to respond to any errors
            statusText.setText("Error retrieving subscription data, please go to MANAGE SUBSCRIPTION to get full information");
        }
    }
}
