/*
 * Runs a one-minute odd-or-even tapping round. Each tap on the Odd or Even button is checked
 * against the number shown on the middle button: a right tap moves the score up one, a wrong tap
 * moves it down one, and then a new random number is drawn. Start begins a one-second Handler loop
 * that counts down from 60. At zero the round posts the score to the leaderboard unless offline
 * mode is set, appends it to the local history table and shows the average taps per second. The
 * Start/Stop caption doubles as the running flag, and preferences are reloaded on each resume so
 * the stop lock and offline mode use the latest saved values.
 */
package com.gardevo.stone.tapme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardevo.stone.mylibrary.AHardwareFingerprint;
import com.gardevo.stone.mylibrary.APrefPurchase;
import com.gardevo.stone.mylibrary.AScreen;
import com.gardevo.stone.mylibrary.AToast;

import java.util.Locale;
import java.util.Random;

public class OddEvenActivity extends AppCompatActivity {
    private Menu menu;
    private Context m_context;
    /**
     * Seconds left in the current round; set back to 60 at start, at the end of a round and when a
     * round is stopped.
     */
    private int m_nTime;
    /**
     * Score of the current round: right taps minus wrong taps, so it can go below zero.
     */
    private int numCount;
    private TextView mtvCount;
    private TextView mtvTimer;
    private Button m_btn_switch;
    private Button mbtn_red_green;
    private Button mbtn_even;
    private Button mbtn_odd;
    AToast m_aToast;
    AppPref m_appPref;
    TapMeClient m_tapMeClient;
    APrefPurchase m_aPrefPurchase;
    DBTapme m_dbTapme;
    private Handler mHandlerTime = new Handler();
    private Handler mHandlerButtonColor = new Handler();
    String m_strRegion;
    AScreen m_aScreen;

    boolean m_bwhite = false;
    String m_url = "https://games.example/tapme_leaderboard_all.php";
    /**
     * Names both the local history table written through DBTapme and the table passed to the
     * history screen, so the two always match.
     */
    String m_strTableNameHistory = "odd_or_even";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the local history list for this game; "TableName" is the extra key
            // PopHistoryDB reads.
            case R.id.itemHistory: {
                Intent i = new Intent(this, PopHistoryDB.class);
                i.putExtra("TableName", m_strTableNameHistory);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
            }
            case R.id.itemLeaderBoard: {
                // The leaderboard address comes from the client, which was built from m_url and
                // this game's leaderboard names.
                String url = m_tapMeClient.GetUrl();
                Intent i = new Intent(this, LeaderBoardActivity.class);
                i.putExtra("URL", url);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(i);
                }
                catch(ActivityNotFoundException e) {
                    startActivity(i);
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.example_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_odd_even);
        m_context = this;

        m_aToast = new AToast(this);

        m_aToast.m_bDebugMode = false;

        m_appPref = new AppPref(m_context, "tapme_pref");
        m_appPref.LoadPref();

        m_dbTapme = new DBTapme(m_context, m_strTableNameHistory);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.odd_or_even));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // check white list for the test cord
        AHardwareFingerprint aHardwareFingerprint = new AHardwareFingerprint(m_context);
        m_bwhite = aHardwareFingerprint.check_white_list();

        numCount = 0;
        mtvCount = findViewById(R.id.tvCount);
        mtvTimer = findViewById(R.id.tvTimer);
        mbtn_odd = findViewById(R.id.btn_odd);
        mbtn_odd.setEnabled(false);
        mbtn_even = findViewById(R.id.btn_even);
        mbtn_even.setEnabled(false);
        // Even button: the shown number is parsed when the finger lifts. An even number (0 counts
        // as even) scores +1 and an odd one -1, so with 37 showing the count drops by one.
        // Returning false lets the button's normal touch handling go on.
        mbtn_even.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    try {
                        // If the button holds its hint text instead of a number, parsing throws
                        // NumberFormatException and the tap changes nothing.
                        int i = Integer.valueOf(mbtn_red_green.getText().toString()).intValue();

                        if(i % 2 == 0)
                            numCount++;
                        else
                            numCount--;

                        mtvCount.setText(Integer.toString(numCount));
                        // A fresh number is drawn after every scored tap, whether it was right or
                        // wrong.
                        ChangeButtonText();
                    }catch(NumberFormatException e)
                    {

                    }
                }
                return false;
            }
        });

        // Odd button works like the Even one with the test reversed: with 37 showing the count
        // rises by one, and with 42 it falls by one.
        mbtn_odd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        int i = Integer.valueOf(mbtn_red_green.getText().toString()).intValue();

                        if (i % 2 != 0)
                            numCount++;
                        else
                            numCount--;

                        mtvCount.setText(Integer.toString(numCount));
                        ChangeButtonText();
                    } catch (NumberFormatException e) {

                    }
                }
                return false;
            }
        });

        // The touch listeners read this field only when a tap happens, so finding the view after
        // they are attached is enough.
        mbtn_red_green = findViewById(R.id.btnRedGreen);

        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The caption is the running state: "Start" means idle, and any other caption
                    // means a round is running and a click stops it.
                    if("Start".equals(m_btn_switch.getText().toString()))
                    {
                        m_btn_switch.setText("Stop");
                        // Must come after the caption changes to "Stop", because
                        // RestoreStartButton disables the button only when it reads "Stop" and the
                        // stop lock is on.
                        RestoreStartButton();
                        m_nTime = 60;
                        mtvTimer.setText(Integer.toString(m_nTime));
                        numCount = 0;
                        mtvCount.setText(Integer.toString(numCount));
                        // The first tick comes one second after start, and each tick schedules the
                        // next until the count reaches zero.
                        mHandlerTime.postDelayed(timerRun, 1000);
                        // Draws the first number, replacing the hint text, before the Odd and Even
                        // buttons are enabled.
                        ChangeButtonText();
                        mbtn_odd.setEnabled(true);
                        mbtn_even.setEnabled(true);
                    }
                    else
                    {
                        stop_game();
                    }
                }
            }
        );

        m_strRegion = Locale.getDefault().getCountry();

        m_aPrefPurchase = new APrefPurchase(m_context, "tapme");
        m_aPrefPurchase.LoadPrefPurchase();

        // The leaderboard name is passed twice, filling both the table and title arguments that
        // PostScoreActivity supplies separately.
        m_tapMeClient = new TapMeClient(m_context, m_url, "odd_or_even_leaderboard", "odd_or_even_leaderboard");

        m_aScreen = new AScreen(m_context);

        // The screen opens idle, with the hint shown and the game buttons disabled until Start is
        // pressed.
        restore_default_status();
    }

    /**
     * One countdown tick: lowers the time by one second and shows it, then either ends the round
     * or schedules itself again a second later.
     */
    final Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            m_nTime--;
            mtvTimer.setText(Integer.toString(m_nTime));
            if (m_nTime == 0) {
                // write to the network
                if (!m_appPref.isM_bOfflineMode()) {
                    // The score goes out under the nickname stored in the purchase preferences,
                    // with the country code of the default locale.
                    m_tapMeClient.WriteScoreCheckName(m_aPrefPurchase.getM_strNickName(), String.valueOf(numCount), m_strRegion, null);
                }

                // Drops any tick still queued, so the finished round cannot keep counting.
                mHandlerTime.removeCallbacks(timerRun);
                m_nTime = 60;
                m_btn_switch.setText("Start");
                // Called after the caption is back to "Start", so the button is re-enabled with
                // white text even when the stop lock is on.
                RestoreStartButton();
                mtvTimer.setText(Integer.toString(m_nTime));

                restore_default_status();

                // numCount is not cleared here, so the saved score, the toast and the posted score
                // all use the final value; the next Start resets it.
                m_dbTapme.AppendScore(numCount);

                // Average per second over the 60-second round: a score of 45 gives 45 / 60 = 0.75,
                // shown with two decimals in the default locale's number format.
                String str = String.format("%.2f", (double)numCount / 60);

                m_aToast.AToastLong(getResources().getString(R.string.timeout) + "," + getResources().getString(R.string.average_per_second) + str + getResources().getString(R.string.times));

            } else {
                mHandlerTime.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Ends a round early. It resets the timer and buttons but neither saves nor posts the score,
     * and it re-enables the Start button directly instead of going through RestoreStartButton.
     */
    void stop_game()
    {
        m_nTime = 60;
        m_btn_switch.setText("Start");
        m_btn_switch.setEnabled(true);
        mtvTimer.setText(Integer.toString(m_nTime));
        mHandlerTime.removeCallbacks(timerRun);
        restore_default_status();
    }

    void ChangeButtonText()
    {
        Random rand = new Random();

        // Values run from 0 to 99, which is 50 even numbers and 50 odd ones.
        int num = rand.nextInt(100);
        mbtn_red_green.setText(String.valueOf(num));
    }

    /**
     * Idle state: shows the hint text and disables all three game buttons, so no tap can score
     * between rounds.
     */
    void restore_default_status()
    {
        mbtn_red_green.setEnabled(false);
        mbtn_red_green.setText(getResources().getString(R.string.odd_or_even_tint));
        mbtn_odd.setEnabled(false);
        mbtn_even.setEnabled(false);
    }

    /**
     * Applies the stop-lock preference. While a round runs with the lock on, the button is
     * disabled and its text turned black, so the round must run down to zero. In every other case
     * the button is enabled with white text.
     */
    void RestoreStartButton()
    {
        if(m_appPref.isM_bLockStop() && "Stop".equals(m_btn_switch.getText().toString())) {
            m_btn_switch.setEnabled(false);
            m_btn_switch.setTextColor(Color.BLACK);
        }
        else {
            m_btn_switch.setEnabled(true);
            m_btn_switch.setTextColor(Color.WHITE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        // Reloads both preference sets so a nickname, offline mode or stop lock saved while this
        // screen was paused takes effect here, including in the lock check just below.
        m_aPrefPurchase.LoadPrefPurchase();
        m_appPref.LoadPref();
        RestoreStartButton();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A round left running would go on ticking and save its score after the screen is gone.
        mHandlerTime.removeCallbacks(timerRun);
        super.onDestroy();
    }
}
