/*
 * Lists the scores held in MainActivity.mTotalHistoryScore through CustomAdapter in a vertical
 * RecyclerView, with a label showing how many there are. onCreate binds the list. When the device
 * is neither on the white list nor premium, it also shows the banner ad and loads it. onResume
 * refreshes the count label each time the screen comes forward.
 */
package com.gardevo.stone.tapme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevo.stone.mylibrary.AHardwareFingerprint;

import java.util.ArrayList;
import java.util.List;

public class PopHistory extends Activity
{
    protected TextView m_tvHistoryCount;
    protected RecyclerView mRecyclerView;
    protected CustomAdapter mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    private static final String TAG = "PopHistory";
    private Context m_context;
    boolean m_bwhite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.w(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pophistory);

        m_context = this;

        m_tvHistoryCount = findViewById(R.id.tvHistoryCount);
        mRecyclerView= findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);//if we are sure about the content that will not change we r setting recycleview has fixed size
        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);//here we creating the layout
        mRecyclerView.setLayoutManager(mLayoutManager);//setting the layout
        // The adapter receives the static history object that MainActivity holds, so this screen
        // shows whatever that object contains.
        mAdapter = new CustomAdapter(MainActivity.mTotalHistoryScore, m_context);
        mRecyclerView.setAdapter(mAdapter);

        AHardwareFingerprint aHardwareFingerprint = new AHardwareFingerprint(m_context);

        // check white list for the test cord
        m_bwhite = aHardwareFingerprint.check_white_list();

        TapMeApplication tapMeApplication = (TapMeApplication) getApplication();
        TapMeApplication.AppContainer container = tapMeApplication.appContainer;

        // The ad is shown only when both the white-list check and the premium check fail;
        // otherwise the ad view keeps the visibility set in the layout.
        if(!m_bwhite && !container.trivialDriveRepository.check_prem_pro()) {
            List<String> testDeviceIds = new ArrayList<>();
            // This device id is registered as a test device before the request is built, so the
            // setting applies to this load.
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
    @Override
    protected void onResume()
    {
        Log.w(TAG, "PopHistory onResume");
        super.onResume();

        // Rebuilt on every resume from the current count of the shared history, so it follows
        // changes made while the screen was paused.
        m_tvHistoryCount.setText(getResources().getString(R.string.history_record) + ": " + Integer.toString(MainActivity.mTotalHistoryScore.getCount()));
    }

    @Override
    protected void onPause()
    {
        Log.w(TAG, "PopHistory onPause");
        super.onPause();
    }
}
