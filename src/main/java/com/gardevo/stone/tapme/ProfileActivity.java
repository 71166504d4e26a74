/*
 * Lets the user view and edit the stored nickname. It also shows a banner ad on devices that are
 * neither white-listed nor premium. onCreate loads the purchase preferences and fills the nickname
 * field. The edited name is written back only when back is pressed, so leaving the screen another
 * way keeps the old name.
 */
package com.gardevo.stone.tapme;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevo.stone.mylibrary.AHardwareFingerprint;
import com.gardevo.stone.mylibrary.APrefPurchase;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends AppCompatActivity {

    // Views
    EditText m_etNickName;
    TextView m_tvprofileName;
    TextView m_tvprofileEmail;

    APrefPurchase m_aPrefPurchase;

    Context m_context;

    public final static String GOOGLE_ACCOUNT = "google_account";

    AHardwareFingerprint m_aHardwareFingerprint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        m_context = this;

        m_aPrefPurchase = new APrefPurchase(m_context, "tapme");
        m_aPrefPurchase.LoadPrefPurchase();

        m_etNickName = findViewById(R.id.etNickName);
        // Filled from the saved preferences, so the user edits the same name that game rounds post
        // with.
        m_etNickName.setText(m_aPrefPurchase.getM_strNickName());

        m_aHardwareFingerprint = new AHardwareFingerprint(m_context);

        boolean bWhite = m_aHardwareFingerprint.check_white_list();
        TapMeApplication tapMeApplication = (TapMeApplication) getApplication();
        TapMeApplication.AppContainer container = tapMeApplication.appContainer;

        // Same ad rule as the history screens: the ad loads only when both checks fail.
        if(!bWhite && !container.trivialDriveRepository.check_prem_pro()) {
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

    private void setDataOnView(){
    }

    @Override
    public void onBackPressed()
    {
        // Saves whatever the field holds, an empty field included, before the screen closes.
        m_aPrefPurchase.setM_strNickName(m_etNickName.getText().toString());
        m_aPrefPurchase.SavePrefPurchase();

        BackHome();
        // The activity closes here, after the nickname has been saved.
        super.onBackPressed();
    }

    public void BackHome(){
    }

}
