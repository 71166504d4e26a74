/*
 * Displays the page named by the "URL" intent extra in a WebView with JavaScript enabled, shows
 * the "TITLE" extra as the heading, and gives a "<<" label that finishes the activity.
 */
package com.gardevo.stone.tapme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class WebViewActivity extends Activity {

    Context        m_context;
    WebView        m_webView;
    String         m_url;
    String         m_str_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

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

        // The back label is optional in the layout; when present, tapping it closes the activity.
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
