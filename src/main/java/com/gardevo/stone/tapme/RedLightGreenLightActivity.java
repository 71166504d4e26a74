/*
 * Runs a 60-second tapping round in which one button flips at random between a green "tap" state
 * and a red "stop" state. Each release adds a point while the button is green and takes one away
 * while it is red. Start posts two main-thread runnables: timerRun counts the seconds down, and
 * ChangeButtonColorRun re-colours the button every 400, 800 or 1200 ms. When the timer reaches
 * zero, the score is uploaded unless offline mode is set, appended to local history and shown as a
 * per-second average. The button's tag string ("green" or "red") is the state shared between the
 * colour runnable and the touch listener.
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
import androidx.core.content.ContextCompat;

import com.gardevo.stone.mylibrary.AHardwareFingerprint;
import com.gardevo.stone.mylibrary.APrefPurchase;
import com.gardevo.stone.mylibrary.AScreen;
import com.gardevo.stone.mylibrary.AToast;

import java.util.Locale;
import java.util.Random;

public class RedLightGreenLightActivity extends AppCompatActivity {
    private Menu menu;
    private Context m_context;
    private Button m_btn_switch;
    private Button mBtnRedGreen;
    /**
     * Both handlers are built while the activity is constructed on the main thread, so the
     * runnables posted to them run on the UI thread and may touch views directly.
     */
    private Handler mHandlerTime = new Handler();
    private Handler mHandlerButtonColor = new Handler();
    private TextView mtvCount;
    private TextView mtvTimer;
    /**
     * Seconds left in the round: 60 while idle, counted down by timerRun.
     */
    private int m_nTime;
    /**
     * Score of the current round; it can go below zero because taps on red subtract a point.
     */
    private int numCount;
    AToast m_aToast;
    AScreen m_aScreen;
    AppPref m_appPref;
    APrefPurchase m_aPrefPurchase;
    DBTapme m_dbTapme;
    TapMeClient m_tapMeClient;
    String m_strRegion;

    boolean m_bwhite = false;
    String m_url = "https://leaderboard.example/tapme_leaderboard_all.php";

    /**
     * The same literal is passed to PopHistoryDB from the history menu item, so the history screen
     * opens under the name given to DBTapme here.
     */
    String m_strTableNameHistory = "red_light_green_light";
    String m_strTableName = "red_light_green_light_leaderboard";
    String m_strTitleName = "red_light_green_light_leaderboard";


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemLeaderBoard:
                // The leaderboard screen receives the address held by TapMeClient as its "URL"
                // extra.
                String strUrl = m_tapMeClient.GetUrl();
                Intent intent_leaderboard = new Intent(this, LeaderBoardActivity.class);
                intent_leaderboard.putExtra("URL", strUrl);
                intent_leaderboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent_leaderboard);
                } catch (ActivityNotFoundException e) {
                    startActivity(intent_leaderboard);
                }
                return true;
            case R.id.itemHistory:
                Intent intent_HistoryDB = new Intent(this, PopHistoryDB.class);
                String strTableName = "red_light_green_light";
                intent_HistoryDB.putExtra("TableName", strTableName);
                intent_HistoryDB.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_HistoryDB);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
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
        setContentView(R.layout.activity_red_light_green_light);
        m_context = this;
        m_aToast = new AToast(this);
        m_aToast.m_bDebugMode = false;
        m_appPref = new AppPref(m_context, "tapme_pref");
        m_appPref.LoadPref();

        m_dbTapme = new DBTapme(m_context, m_strTableNameHistory);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.red_light_green_light));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AHardwareFingerprint aHardwareFingerprint = new AHardwareFingerprint(m_context);
        m_bwhite = aHardwareFingerprint.check_white_list();

        numCount = 0;
        mtvCount = findViewById(R.id.tvCount);
        mtvTimer = findViewById(R.id.tvTimer);


        mBtnRedGreen = findViewById(R.id.btnRedGreen);
        mBtnRedGreen.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                // Scoring on ACTION_UP means a press scores once however long it is held, and the
                // colour at release decides the sign. Returning false leaves the touch to the
                // button's own handling.
                if (m.getAction() == MotionEvent.ACTION_UP) {
                    String strTag = (String) mBtnRedGreen.getTag();
                    // Tag "green" gives +1 and anything else gives -1; releases on green, green,
                    // red leave numCount at 1.
                    if (strTag.compareTo("green") == 0) {
                        numCount++;
                    } else {
                        numCount--;
                    }
                    mtvCount.setText(Integer.toString(numCount));
                }

                return false;
            }
        });

        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own text is the game-state flag: "Start" means idle and "Stop"
                // means a round is running.
                if ("Start".equals(m_btn_switch.getText().toString())) {
                    m_btn_switch.setText("Stop");
                    // This is called after the text becomes "Stop", so with the lock-stop
                    // preference on, the button stays disabled until the round ends.
                    RestoreStartButton();
                    m_nTime = 60;
                    mtvTimer.setText(Integer.toString(m_nTime));
                    numCount = 0;
                    mtvCount.setText(Integer.toString(numCount));
                    // The first timer tick comes after one second. The colour runnable is posted
                    // with no delay so that the tap button is enabled and coloured at once.
                    mHandlerTime.postDelayed(timerRun, 1000);
                    mHandlerButtonColor.postDelayed(ChangeButtonColorRun, 0);
                } else {
                    stop_game();
                }
            }
        });

        m_strRegion = Locale.getDefault().getCountry();
        m_aPrefPurchase = new APrefPurchase(m_context, "tapme");
        m_aPrefPurchase.LoadPrefPurchase();
        m_tapMeClient = new TapMeClient(m_context, m_url, m_strTableName, m_strTitleName);
        m_aScreen = new AScreen(m_context);

        // Leaves the tap button disabled until a round starts.
        restore_default_status();
    }

    void enable_tapbtn() {
        mBtnRedGreen.setEnabled(true);
    }

    /**
     * A disabled view does not pass touches to its OnTouchListener, so taps between rounds score
     * nothing. Setting the tag to "green" keeps it non-null for the listener's compareTo.
     */
    void restore_default_status() {
        mBtnRedGreen.setEnabled(false);
        mBtnRedGreen.setTag("green");
        mBtnRedGreen.setText(getResources().getString(R.string.red_green_tint));
        mBtnRedGreen.setBackgroundColor(getResources().getColor(R.color.green));
    }

    /**
     * Disables Start/Stop only while a round runs and the lock-stop preference is set; in every
     * other case it enables the button with white text.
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
    public boolean onSupportNavigateUp() {
        stop_game();
        onBackPressed();
        return true;
    }

    /**
     * Ends a round early: both runnables are removed and the display is reset, with no save or
     * upload. numCount keeps its value until the next Start.
     */
    void stop_game() {
        m_nTime = 60;
        m_btn_switch.setText("Start");
        m_btn_switch.setEnabled(true);
        mtvTimer.setText(Integer.toString(m_nTime));
        mHandlerTime.removeCallbacks(timerRun);
        mHandlerButtonColor.removeCallbacks(ChangeButtonColorRun);
        restore_default_status();
    }

    /**
     * Each run enables the tap button and picks green or red with equal odds, so the colour can
     * repeat. It then reposts itself after 400 × (1..3) ms, but only while m_nTime is not zero.
     */
    final Runnable ChangeButtonColorRun = new Runnable() {
        public void run() {
            int nRandom = 0;
            if (m_nTime != 0) {
                mBtnRedGreen.setEnabled(true);
                Random rand = new Random();
                nRandom = rand.nextInt(3) + 1;
                rand = new Random();
                int nNum = rand.nextInt(2);
                if (nNum == 0) {
                    mBtnRedGreen.setTag("green");
                    mBtnRedGreen.setBackgroundColor(ContextCompat.getColor(m_context, R.color.green));
                    mBtnRedGreen.setText(getResources().getString(R.string.tapme));
                } else {
                    mBtnRedGreen.setTag("red");
                    mBtnRedGreen.setBackgroundColor(ContextCompat.getColor(m_context, R.color.red));
                    mBtnRedGreen.setText(getResources().getString(R.string.stop));
                }
                // For example, nRandom 2 schedules the next flip 800 ms later.
                mHandlerButtonColor.postDelayed(this, nRandom * 400);
            }
        }
    };

    /**
     * Ticks once a second. When the count reaches zero it ends the round instead of reposting.
     */
    final Runnable timerRun = new Runnable() {
        public void run() {
            m_nTime--;
            mtvTimer.setText(Integer.toString(m_nTime));
            if (m_nTime == 0) {

                if(m_appPref.isM_bOfflineMode()==false){
                    // Uploads the nickname, the score as text and the locale's country code.
                    m_tapMeClient.WriteScoreCheckName(m_aPrefPurchase.getM_strNickName(),String.valueOf(numCount),m_strRegion,null);
                }

                // The colour runnable must be removed here. m_nTime is set back to 60 just below,
                // so a pending flip would pass its non-zero check and keep running.
                mHandlerTime.removeCallbacks(timerRun);
                mHandlerButtonColor.removeCallbacks(ChangeButtonColorRun);
                m_nTime = 60;
                m_btn_switch.setText("Start");
                // Runs after the text returns to "Start", which re-enables the button even under
                // lock-stop.
                RestoreStartButton();
                mtvTimer.setText(Integer.toString(m_nTime));
                restore_default_status();
                m_dbTapme.AppendScore(numCount);
                // For example, 90 points format to "1.50". String.format uses the default locale,
                // so the separator may be a comma.
                String AverageNumberText =  String.format("%.2f", (double)numCount/60.0f);

                m_aToast.AToastLong(getResources().getString(R.string.timeout) + "," + getResources().getString(R.string.average_per_second) + AverageNumberText + getResources().getString(R.string.times));
                // Returning without postDelayed stops the countdown.
                return;
            }
            mHandlerTime.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onResume() {
        // Preferences are reloaded first so that a lock-stop change made on another screen applies
        // to the button check that follows.
        m_aPrefPurchase.LoadPrefPurchase();
        m_appPref.LoadPref();
        RestoreStartButton();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A round left running would go on ticking and save its score after the screen is gone.
        mHandlerTime.removeCallbacks(timerRun);
        mHandlerButtonColor.removeCallbacks(ChangeButtonColorRun);
        super.onDestroy();
    }
}
