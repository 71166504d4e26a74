/*
 * Posts one score to a leaderboard under a nickname the user types. The caller supplies the
 * region, score, table name, title name and server address as intent extras, and these set up a
 * TapMeClient. Pressing OK stores the nickname, sends the score and closes the screen.
 */
package com.gardevo.stone.tapme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevo.stone.mylibrary.APrefPurchase;

public class PostScoreActivity extends AppCompatActivity {

    Button m_btnOK;
    EditText m_etNickName;
    APrefPurchase m_aPrefPurchase;

    String m_strScore;
    String m_strRegion;
    String m_strNickName;
    String m_strTableName;
    String m_strTitleName;
    String m_url;

    Context m_context;

    TapMeClient m_tapMeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_score);

        m_context = this;

        m_etNickName = findViewById(R.id.etNickName);
        m_btnOK = findViewById(R.id.btnOK);

        m_aPrefPurchase = new APrefPurchase(m_context, "tapme");
        m_aPrefPurchase.LoadPrefPurchase();

        Intent i = getIntent();
        m_strRegion = i.getStringExtra("region");
        // The score arrives as text and is passed on unchanged.
        m_strScore = i.getStringExtra("score");
        m_strTableName = i.getStringExtra("tablename");
        m_strTitleName = i.getStringExtra("titlename");
        m_url = i.getStringExtra("url");

        m_tapMeClient = new TapMeClient(m_context, m_url, m_strTableName, m_strTitleName);

        // If the layout has no OK button, no listener is set, so nothing is saved or posted and
        // the user can only leave.
        if(m_btnOK != null)
        {
            m_btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The nickname is saved before posting so later rounds, which post with the
                    // stored name, reuse it. An empty field is saved but not posted.
                    m_strNickName = m_etNickName.getText().toString();
                    m_aPrefPurchase.setM_strNickName(m_strNickName);
                    m_aPrefPurchase.SavePrefPurchase();

                    m_tapMeClient.WriteScore(m_strNickName, m_strScore, m_strRegion, m_strTableName, m_strTitleName, null);
                    // The screen closes as soon as WriteScore returns.
                    finish();
                }
            });
        }
    }
}
