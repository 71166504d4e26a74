/*
 * Shows a fixed login page in a WebView with JavaScript enabled and a "<<" label that closes the
 * activity. A banner ad is made visible and loaded only when the device fails the hardware
 * whitelist check and the repository reports neither premium nor professional status.
 */
package com.gardevo.stone.tapme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevo.stone.mylibrary.AHardwareFingerprint;

import java.util.ArrayList;
import java.util.List;

public class VersusActivity extends Activity {

    Context        m_context;
    WebView        m_webView;
    String         m_url;
    boolean        m_bwhite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weblogin);

        m_context = this;
        m_webView = findViewById(R.id.wvPrivacy);
        m_url = "https://app.example/login/login.php";
        // Links followed inside the page are loaded in this same WebView instead of being passed
        // to another app.
        m_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        if(m_webView != null) {
            m_webView.getSettings().setJavaScriptEnabled(true);
            m_webView.loadUrl(m_url);
        }

        TextView tv = findViewById(R.id.tvUpStep);
        if(tv != null) {
            tv.setText("<<");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        AHardwareFingerprint hwf = new AHardwareFingerprint(m_context);
        // Kept in a field so the whitelist result is available after onCreate.
        m_bwhite = hwf.check_white_list();

        // The shared repository is reached through the application's container, so it holds the
        // app-wide billing state.
        TapMeApplication.AppContainer appContainer = ((TapMeApplication)getApplication()).appContainer;

        // check_prem_pro reads cached flags, so right after launch it can return false before
        // billing state arrives and an ad is shown.
        if(!m_bwhite && !appContainer.trivialDriveRepository.check_prem_pro()) {
            List<String> testDeviceIds = new ArrayList<String>();
            // Ad requests from a registered test device receive test ads.
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build());

            AdView adView = findViewById(R.id.adView);
            // Visibility is changed only on this ad path.
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
