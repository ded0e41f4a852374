/*
 * Shows the medical warning that comes before the screening questions, and prepares onboarding
 * state. On creation it configures RevenueCat with the Firebase uid, initialises ScreenTracker,
 * checks an incoming Firebase Dynamic Link for an invitedby referrer, and fetches Remote Config. A
 * referral increments the referrer's total_referrals in Firestore and logs a referral_signup
 * analytics event. Remote Config values schedule a reminder and are copied into the sharedPrefs
 * file as "true"/"false" strings. Back presses are ignored, and the confirm button opens
 * EpilepsyScreen without finishing this one.
 */
package com.zalverix.zalverix.onboarding;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zalverix.lumenateaa.R;
import com.revenuecat.purchases.Purchases;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;
import com.zalverix.zalverix.subscription.SubscriptionManager;

public class EpilepsyWarningScreen extends AppCompatActivity {

    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    SubscriptionManager subscriptionManager;

    private Button confirmButton;

    @Override
    public void onBackPressed() {
        // Swallows back presses without calling the super method, so the user cannot leave
        // onboarding from this screen.
        return;
    }

    /**
     * Fetches and activates Remote Config at most once per 3600 s from the server. The listener is
     * bound to this activity, so it is dropped if the activity stops before the fetch completes.
     */
    private void fetchRemoteConfig(){
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // On failure nothing is scheduled or stored, so the values saved earlier
                        // in preferences stay as they were.
                        if (task.isSuccessful()) {
                            boolean normalHomeScreen = mFirebaseRemoteConfig.getBoolean("normal_home_screen");
                            boolean sleepFree = mFirebaseRemoteConfig.getBoolean("sleep_available_free");

                            // getLong returns 0 and getBoolean returns false for keys with no
                            // value, so missing keys yield 0 here and false above.
                            int weeksToWait = (int) mFirebaseRemoteConfig.getLong("welcome_email_0122");

                            final Calendar c = Calendar.getInstance();
                            int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
                            int hoursToAdd;

                            // hoursToAdd counts whole hours from the current hour to 19 o'clock:
                            // today when the hour is 16 or earlier, the next day otherwise. For
                            // example, at hour 10 it is 19-10=9, and at hour 20 it is 43-20=23,
                            // since 20+23=43=24+19.
                            if(timeOfDay<=16){
                                hoursToAdd=19-timeOfDay;
                            } else {
                                hoursToAdd = 43-timeOfDay;
                            }



                            ScreenTracker.scheduleReminder(weeksToWait, hoursToAdd);

                            SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
                            SharedPreferences.Editor myEdit = sharedPreferences.edit();
                            // Stored as the strings "true" or "false" rather than as booleans, so
                            // readers must compare strings.
                            if(normalHomeScreen==true){
                                myEdit.putString("normal_home_screen", "true");
                            }else{
                                myEdit.putString("normal_home_screen", "false");
                            }
                            myEdit.apply();

                            // The sleep flag goes both to preferences and to
                            // ScreenTracker.saveSleepFlag, with the same value in each.
                            if(sleepFree==true){
                                myEdit.putString("sleep_available_free", "true");
                                myEdit.apply();
                                ScreenTracker.saveSleepFlag(true);
                            }else{
                                myEdit.putString("sleep_available_free", "false");
                                myEdit.apply();
                                ScreenTracker.saveSleepFlag(false);
                            }
                        }
                    }
                });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epilepsy_warning_screen);
        ScreenTracker.track("medical_warning_screen");
        // Runs on every creation of this screen and uses the current Firebase uid as the
        // RevenueCat app user id.
        Purchases.configure(this, "YOUR_REVENUECAT_API_KEY", FirebaseAuth.getInstance().getUid());
        ScreenTracker.init(this);
        confirmButton = (Button) findViewById(R.id.confirmationButton);
        // EpilepsyScreen's own back handler starts a fresh copy of this screen, so this instance
        // remains underneath in the back stack.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent confirmationIntent = new Intent(EpilepsyWarningScreen.this, EpilepsyScreen.class);
                startActivity(confirmationIntent);

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        // The link check repeats on each launch until a referral has been recorded. Links without
        // invitedby never set the flag, so later launches check again.
        String referralLinkAccessed = sharedPreferences.getString("referral_link_accessed", "false");
        if(!referralLinkAccessed.equals("true")){
            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                @Override
                public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    }
                    // getBooleanQueryParameter is false when invitedby is absent, and also when
                    // its value is "false" or "0". Only other values are treated as a referrer
                    // uid.
                    if (deepLink != null && deepLink.getBooleanQueryParameter("invitedby", false)) {
                        String referredByUid = deepLink.getQueryParameter("invitedby");
                        FirebaseFirestore db = FirebaseFirestore.getInstance();

                        // The flag is saved before the Firestore read, so even when the referrer
                        // document or its counters are missing, the link is not processed again.
                        SharedPreferences.Editor myEdit = sharedPreferences.edit();
                        myEdit.putString("referral_link_accessed", "true");
                        myEdit.apply();

                        db.collection("Referral").document(referredByUid).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                // A failed read, a missing document or either counter being absent
                                // ends the handler without any write or event.
                                if (!task.isSuccessful() || task.getResult() == null) {
                                    return;
                                }
                                Long totalReferralsValue = task.getResult().getLong("total_referrals");
                                Long targetReferralsValue = task.getResult().getLong("target_referrals");
                                if (totalReferralsValue == null || targetReferralsValue == null) {
                                    return;
                                }
                                long totalReferrals = totalReferralsValue;
                                long targetReferrals = targetReferralsValue;

                                Map<String, Object> retentionContent= new HashMap<>();
                                // FieldValue.increment(1) adds one on the server, so concurrent
                                // signups are not lost. The logged count below is derived from the
                                // value read earlier: a read total of 4 logs 5.
                                retentionContent.put("total_referrals", FieldValue.increment(1));
                                db.collection("Referral").document(referredByUid).set(retentionContent, SetOptions.merge());

                                //GET FIREBASE ANALYTICS INSTANCE
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(EpilepsyWarningScreen.this);

                                //LOG MATCHING EVENT
                                Bundle params = new Bundle();
                                params.putInt("signup_total_referrals", (int) totalReferrals+1);
                                params.putInt("signup_target_referrals", (int) targetReferrals);
                                mFirebaseAnalytics.logEvent("referral_signup", params);
                            }
                        });
                    }
                }
            });
        }

        fetchRemoteConfig();

    }
}
