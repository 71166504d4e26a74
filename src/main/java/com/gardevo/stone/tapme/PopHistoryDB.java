/*
 * Shows the score history of one local table, named by the "TableName" intent extra, in a vertical
 * RecyclerView with a count label above it. onCreate reads all rows once through DBTapme into a
 * RecordList and hands that list to CustomAdapterDB. It also shows the banner ad under the same
 * white-list and premium checks as the other screens. onResume only rewrites the count label from
 * the list loaded at creation.
 */
package com.gardevo.stone.tapme;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

public class PopHistoryDB extends Activity {

    protected TextView m_tvHistoryCount;
    protected RecyclerView mRecyclerView;
    protected CustomAdapterDB mAdapter;
    protected RecyclerView.LayoutManager mLayoutManager;
    private Context m_context;
    private String m_strTableName;
    DBTapme m_dbTapme;
    RecordList m_recordList;

    boolean m_bwhite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pophistory);

        // Supplied by the caller, for example "odd_or_even" from OddEvenActivity, so one screen
        // serves every game's table.
        m_strTableName = getIntent().getStringExtra("TableName");

        m_context = this;

        m_dbTapme = new DBTapme(this, m_strTableName);

        // The rows are loaded only here, so rows appended later appear only when the screen is
        // created again.
        m_recordList = m_dbTapme.GetTotalRecord(m_strTableName);

        m_tvHistoryCount = findViewById(R.id.tvHistoryCount);
        mRecyclerView = findViewById(R.id.recyclerView);

        //if we are sure about the content that will not change we r setting recycleview has fixed size
        mRecyclerView.setHasFixedSize(true);

        //here we creating the layout
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        //setting the layout
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new CustomAdapterDB(m_recordList, m_context);
        mRecyclerView.setAdapter(mAdapter);

        AHardwareFingerprint aHardwareFingerprint = new AHardwareFingerprint(m_context);

        // check white list for the test cord
        m_bwhite = aHardwareFingerprint.check_white_list();

        TapMeApplication tapMeApplication = (TapMeApplication) getApplication();
        TapMeApplication.AppContainer container = tapMeApplication.appContainer;

        // The ad appears only if the device is neither white-listed nor premium.
        if(!m_bwhite && !container.trivialDriveRepository.check_prem_pro()) {
            List<String> testDeviceIds = new ArrayList<>();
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
    protected void onResume() {
        super.onResume();

        // Counts the list loaded in onCreate, so coming back to this screen does not pick up new
        // rows.
        m_tvHistoryCount.setText(getResources().getString(R.string.history_record) + ": " + Integer.toString(m_recordList.size()));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
