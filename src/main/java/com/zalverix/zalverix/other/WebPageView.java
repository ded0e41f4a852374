/*
 * Shows one of several site pages inside an in-app WebView, with a title bar and a loading
 * indicator. The page is chosen by the "webPage" string read from the "sharedPrefs" preferences
 * when the activity is created, so it must be stored before this activity starts. The same string
 * is sent to ScreenTracker. Each known key sets the title and URL, and progress callbacks from the
 * WebChromeClient show or hide the progress bar while the page loads.
 */
package com.zalverix.zalverix.other;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalverix.lumenateaa.R;

import base.BaseActivity;
import com.zalverix.zalverix.ScreenTracker;
import app.analytics.AnalyticsManager;
import javax.inject.Inject;

public class WebPageView extends BaseActivity {

    @Inject
    AnalyticsManager analyticsManager;

    private WebView webView;
    private TextView pageTitleTextView;
    /**
     * The base site address, kept when the stored key matches none of the known pages.
     */
    private String pageUrl = "https://app-vendor.example";
    private ImageView backButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page_view);
        pageTitleTextView = findViewById(R.id.pageTitle);



        // Retrieve shared preferences and get the value of "webPage"
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // When nothing is stored, the key defaults to "aboutUs", so the About Us page opens.
        String webPage = sharedPreferences.getString("webPage", "aboutUs");

        // The stored key itself is used as the tracked screen name, for example "privacy".
        ScreenTracker.trackScreen(webPage);


        // Use if statements to set page title and URL based on "webPage" value
        if (webPage.equals("theScience")) {
                // Keys are compared exactly and are case-sensitive. An unknown key keeps the
                // layout's own title and the base URL.
                pageTitleTextView.setText("The Science");
                pageUrl = "https://app-vendor.example/the-science/";
        }
        if (webPage.equals("aboutUs")){
                pageTitleTextView.setText("About Us");
                pageUrl = "https://app-vendor.example/about/";
        }
        if (webPage.equals("privacy")){
                pageTitleTextView.setText("Privacy Notice");
                pageUrl = "https://app-vendor.example/app-privacy-policy/";
        }
        if (webPage.equals("terms")){
                pageTitleTextView.setText("Terms");
                pageUrl = "https://app-vendor.example/app-terms";
        }
        if (webPage.equals("testimonials")){
                pageTitleTextView.setText("Testimonials");
                pageUrl = "https://app-vendor.example/testimonials/";
        }
        if (webPage.equals("supporters")){
                pageTitleTextView.setText("Supporters");
                pageUrl = "https://app-vendor.example/our-supporters/";
        }

        backButton = findViewById(R.id.backButton6);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        progressBar = findViewById(R.id.progressBar);

        webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(pageUrl);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress update makes the bar visible, and it is hidden by alpha at 100,
                // so a new navigation shows it again.
                progressBar.setAlpha(1.0f);
                if (newProgress == 100){progressBar.setAlpha(0.0f);}
            }
        });
    }
}
