/*
 * Displays the page named by the "URL" intent extra in a WebView with JavaScript enabled under the
 * "TITLE" heading, using its own guestbook layout, and gives a "<<" label that finishes the
 * activity. A banner ad is made visible and loaded only when the device fails the hardware
 * whitelist check and the shared repository reports neither premium nor professional status.
 */
package com.gardevo.stone.tapme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevo.stone.mylibrary.AHardwareFingerprint;

import java.util.ArrayList;
import java.util.List;

public class WebViewGuestbookActivity extends Activity {

    Context        m_context;
    WebView        m_webView;
    String         m_url;
    String         m_str_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_guestbook);

        m_context = this;

        Intent intent = getIntent();
        // getStringExtra returns null when the starting intent did not supply the extra.
        m_url = intent.getStringExtra("URL");
        m_str_title = intent.getStringExtra("TITLE");

        m_webView = findViewById(R.id.wvPrivacy);

        // The page is loaded only if the layout provides the web view.
        if(m_webView != null) {
            m_webView.getSettings().setJavaScriptEnabled(true);
            m_webView.loadUrl(m_url);
        }

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(m_str_title);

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
        // A whitelisted device never gets an ad, whatever its purchase state.
        boolean bwhite = hwf.check_white_list();

        TapMeApplication.AppContainer appContainer = ((TapMeApplication)getApplication()).appContainer;

        // check_prem_pro reads cached billing flags, so before billing state arrives it can return
        // false and an ad is loaded.
        if(!bwhite && !appContainer.trivialDriveRepository.check_prem_pro()) {
            List<String> testDeviceIds = new ArrayList<String>();
            // Ad requests from this registered test device receive test ads instead of live ones.
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds).build());

            AdView adView = findViewById(R.id.adView);
            // The ad view is made visible only on this path.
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
