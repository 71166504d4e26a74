package com.gardevo.stone.tapme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardevo.stone.mylibrary.AToast;

/**
 * The start screen and its 60-second tap round: each tap on the tap button during a round counts,
 * and at zero the score goes into mTotalHistoryScore, which PopHistory shows. The options menu
 * opens every other screen and holds the two settings, offline mode and lock-stop.
 */
public class MainActivity extends AppCompatActivity {
    static TotalHistoryScore mTotalHistoryScore;

    private Context m_context;
    private int m_nTime;
    private int numCount;
    private TextView mtvCount;
    private TextView mtvTimer;
    private Button m_btn_switch;
    private Button mBtnTapMe;
    private Handler mHandlerTime = new Handler();
    AToast m_aToast;
    AppPref m_appPref;

    String m_url_guestbook = "https://app.example/guestbook/guestbook.php";
    String m_url_privacy = "https://app.example/privacy/privacy.html";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menu.findItem(R.id.itemOfflineMode).setChecked(m_appPref.isM_bOfflineMode());
        menu.findItem(R.id.itemLockStop).setChecked(m_appPref.isM_bLockStop());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> cls = null;
        switch (item.getItemId()) {
            case R.id.itemHistory: cls = PopHistory.class; break;
            case R.id.itemOddEven: cls = OddEvenActivity.class; break;
            case R.id.itemNumberGuess: cls = NumberGuessActivity.class; break;
            case R.id.itemMultiplication: cls = MultiplicationActivity.class; break;
            case R.id.itemRedLightGreenLight: cls = RedLightGreenLightActivity.class; break;
            case R.id.itemButtonSkipOrHit: cls = ButtonSkipOrHitActivity.class; break;
            case R.id.itemButtonSkipOrHit2: cls = ButtonSkipOrHit2Activity.class; break;
            case R.id.itemButtonRunRandom: cls = ButtonRunRandomActivity.class; break;
            case R.id.itemScrollMe: cls = ScrollMeActivity.class; break;
            case R.id.itemShakeMe: cls = ShakeMeActivity.class; break;
            case R.id.itemMultiplesOfThree: cls = MultiplesOfThreeActivity.class; break;
            case R.id.itemProfile: cls = ProfileActivity.class; break;
            case R.id.itemStore: cls = StoreActivity.class; break;
            case R.id.itemVersus: cls = VersusActivity.class; break;
            case R.id.itemGuestbook:
                return openPage(WebViewGuestbookActivity.class, m_url_guestbook, R.string.guestbook);
            case R.id.itemPrivacy:
                return openPage(WebViewActivity.class, m_url_privacy, R.string.privacy);
            case R.id.itemOfflineMode:
                item.setChecked(!item.isChecked());
                m_appPref.setM_bOfflineMode(item.isChecked());
                m_appPref.SavePref();
                return true;
            case R.id.itemLockStop:
                item.setChecked(!item.isChecked());
                m_appPref.setM_bLockStop(item.isChecked());
                m_appPref.SavePref();
                RestoreStartButton();
                return true;
        }
        if (cls != null) {
            startActivity(new Intent(this, cls));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    boolean openPage(Class<?> cls, String url, int titleId) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", getResources().getString(titleId));
        startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        m_context = this;
        m_aToast = new AToast(this);
        m_aToast.m_bDebugMode = false;

        m_appPref = new AppPref(m_context, "tapme_pref");
        m_appPref.LoadPref();

        mTotalHistoryScore = new TotalHistoryScore();
        mTotalHistoryScore.LoadAllScore(m_context);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        numCount = 0;
        mtvCount = findViewById(R.id.tvCount);
        mtvTimer = findViewById(R.id.tvTimer);
        mBtnTapMe = findViewById(R.id.btnTapMe);
        mBtnTapMe.setEnabled(false);
        mBtnTapMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numCount++;
                mtvCount.setText(Integer.toString(numCount));
            }
        });

        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Start".equals(m_btn_switch.getText().toString())) {
                    // The label changes first, so that RestoreStartButton sees a running round.
                    m_btn_switch.setText("Stop");
                    RestoreStartButton();
                    m_nTime = 60;
                    mtvTimer.setText(Integer.toString(m_nTime));
                    numCount = 0;
                    mtvCount.setText(Integer.toString(numCount));
                    mBtnTapMe.setEnabled(true);
                    mHandlerTime.postDelayed(timerRun, 1000);
                } else {
                    stop_game();
                }
            }
        });
    }

    /**
     * Ends a round early: nothing is saved.
     */
    void stop_game() {
        m_nTime = 60;
        m_btn_switch.setText("Start");
        m_btn_switch.setEnabled(true);
        mtvTimer.setText(Integer.toString(m_nTime));
        mHandlerTime.removeCallbacks(timerRun);
        mBtnTapMe.setEnabled(false);
    }

    final Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            m_nTime--;
            mtvTimer.setText(Integer.toString(m_nTime));
            if (m_nTime == 0) {
                m_nTime = 60;
                m_btn_switch.setText("Start");
                RestoreStartButton();
                mtvTimer.setText(Integer.toString(m_nTime));
                mBtnTapMe.setEnabled(false);

                mTotalHistoryScore.AppendScore(numCount);
                mTotalHistoryScore.SaveAllScore(m_context);

                String str = String.format("%.2f", (double) numCount / 60.0);
                m_aToast.AToastLong(getResources().getString(R.string.timeout) + "," + getResources().getString(R.string.average_per_second) + str + getResources().getString(R.string.times));
            } else {
                mHandlerTime.postDelayed(this, 1000);
            }
        }
    };

    /**
     * With lock-stop on, a running round can't be stopped: the switch is disabled (black text).
     */
    void RestoreStartButton() {
        if (m_appPref.isM_bLockStop() && "Stop".equals(m_btn_switch.getText().toString())) {
            m_btn_switch.setEnabled(false);
            m_btn_switch.setTextColor(Color.BLACK);
        } else {
            m_btn_switch.setEnabled(true);
            m_btn_switch.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onResume() {
        m_appPref.LoadPref();
        RestoreStartButton();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A round left running would go on ticking and save its score after the screen is gone.
        mHandlerTime.removeCallbacks(timerRun);
        super.onDestroy();
    }
}
