/*
 * Runs a 60-second round scored by scrolling: the activity forwards its touch events to a
 * GestureDetector, and each 20 scroll callbacks add one point. The Start/Stop button's text is the
 * game-state flag. Start clears both counters and posts timerRun, which ticks once a second. At
 * zero the score is uploaded unless offline mode is set, appended to local history and shown as a
 * per-second average. stop_game, Up navigation and onDestroy remove the timer.
 */
package com.gardevo.stone.tapme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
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

public class ScrollMeActivity extends AppCompatActivity {
    private Menu menu;
    private Context m_context;
    private Button m_btn_switch;
    private Handler mHandlerTime = new Handler();
    private TextView mtvCount;
    private TextView mtvTimer;
    private TextView mtvScrollMe;
    private int m_nTime;
    /**
     * Points this round, shown in mtvCount.
     */
    private int numCount;
    /**
     * Scroll callbacks since the last point, kept between 0 and 19. It resets at each point and at
     * each Start.
     */
    private int numScrollEvents;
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
     * The same literal is passed to PopHistoryDB by the history menu item, so that screen opens
     * under the name given to DBTapme.
     */
    String m_strTableNameHistory = "scroll_me";
    String m_strTableName = "scroll_me_leaderboard";
    String m_strTitleName = "scroll_me_leaderboard";
    Button mBtnTapMe;

    private GestureDetector mDetector;
    private static final String TAG = "MyGesture";
    private MyGestureListener mgListener;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemLeaderBoard:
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
                String strTableName = "scroll_me";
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
        setContentView(R.layout.activity_scrollme);
        m_context = this;
        m_aToast = new AToast(this);
        m_aToast.m_bDebugMode = false;
        m_appPref = new AppPref(m_context, "tapme_pref");
        m_appPref.LoadPref();

        m_dbTapme = new DBTapme(m_context, m_strTableNameHistory);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.scroll_me_challenge));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AHardwareFingerprint aHardwareFingerprint = new AHardwareFingerprint(m_context);
        m_bwhite = aHardwareFingerprint.check_white_list();

        numCount = 0;
        numScrollEvents = 0;
        mtvScrollMe = findViewById(R.id.tvScrollMe);
        // Shows the idle hint until a round starts.
        RestoreScrollText(true);
        mtvCount = findViewById(R.id.tvCount);
        mtvTimer = findViewById(R.id.tvTimer);
        mBtnTapMe = findViewById(R.id.btn1);
        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("Start".equals(m_btn_switch.getText().toString())) {
                    m_btn_switch.setText("Stop");
                    RestoreStartButton();
                    m_nTime = 60;
                    mtvTimer.setText(Integer.toString(m_nTime));
                    numCount = 0;
                    // Clearing the partial count stops leftover scrolls from the last round from
                    // shortening the first point.
                    numScrollEvents = 0;
                    RestoreScrollText(false);
                    mtvCount.setText(Integer.toString(numCount));
                    // No other runnable is posted: points come only from touch events while the
                    // text reads "Stop".
                    mHandlerTime.postDelayed(timerRun, 1000);
                } else {
                    stop_game();
                }
            }
        });

        m_strRegion = Locale.getDefault().getCountry();
        m_aPrefPurchase = new APrefPurchase(m_context, "tapme");
        m_aPrefPurchase.LoadPrefPurchase();
        m_tapMeClient = new TapMeClient(m_context, m_url, m_strTableName, "scroll_me_leaderboar");
        m_aScreen = new AScreen(m_context);

        mgListener = new MyGestureListener();
        // The detector only sees events that onTouchEvent passes on.
        mDetector = new GestureDetector(this, mgListener);
    }

    /**
     * Stops the countdown and restores the hint without saving or uploading. numCount and
     * numScrollEvents keep their values until the next Start clears them.
     */
    void stop_game() {
        m_nTime = 60;
        m_btn_switch.setText("Start");
        m_btn_switch.setEnabled(true);
        mtvTimer.setText(Integer.toString(m_nTime));
        mHandlerTime.removeCallbacks(timerRun);
        RestoreScrollText(true);
    }
    /**
     * bIdle picks the hint or the "scroll here" text. Both branches set grey_700, which also
     * undoes the grey_300 set in onScroll.
     */
    void RestoreScrollText(boolean bIdle){
        if(bIdle) {
            mtvScrollMe.setText(getResources().getString(R.string.scrollme_tint));
            mtvScrollMe.setTextColor(getResources().getColor(R.color.grey_700));
        }else{
            mtvScrollMe.setText(getResources().getString(R.string.scroll_here));
            mtvScrollMe.setTextColor(getResources().getColor(R.color.grey_700));
        }
    }
    /**
     * Activity.onTouchEvent receives only touches that no view under the finger handled, so
     * scrolling that starts on a button is not counted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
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
    /**
     * stop_game cancels a running round, so leaving by the Up arrow neither saves nor uploads.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        stop_game();
        return true;
    }
    /**
     * Ticks once a second. At zero it ends the round and returns without reposting.
     */
    final Runnable timerRun = new Runnable() {
        public void run() {
            m_nTime--;
            mtvTimer.setText(Integer.toString(m_nTime));
            if (m_nTime == 0) {
                if (m_appPref.isM_bOfflineMode() == false) {
                    // Uploads the nickname, the score as text and the locale's country code.
                    m_tapMeClient.WriteScoreCheckName(m_aPrefPurchase.getM_strNickName(), String.valueOf(numCount), m_strRegion, null);
                }
                mHandlerTime.removeCallbacks(timerRun);
                m_nTime = 60;
                // Setting the text back to "Start" also stops onScroll from counting.
                m_btn_switch.setText("Start");
                RestoreStartButton();
                mtvTimer.setText(Integer.toString(m_nTime));
                RestoreScrollText(true);
                m_dbTapme.AppendScore(numCount);
                // For example, 45 points format to "0.75", using the default locale's decimal
                // separator.
                String AverageNumberText = String.format("%.2f", (double) numCount / 60.0f);
                m_aToast.AToastLong(getResources().getString(R.string.timeout) + "," + getResources().getString(R.string.average_per_second) + AverageNumberText + getResources().getString(R.string.times));
                return;
            }
            mHandlerTime.postDelayed(this, 1000);
        }
    };
    @Override
    protected void onResume() {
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
        super.onDestroy();
    }

    /**
     * Only onScroll affects the game; the other callbacks just log and return false.
     */
    private class MyGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown:" + "按下");
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d(TAG, "onShowPress:" + "手指按下一段时间,不过还没到长按");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d(TAG, "onSingleTapUp:" + "手指离开屏幕的一瞬间");
            return false;
        }

        /**
         * Each callback counts once, whatever distanceX and distanceY are. So 45 callbacks in a
         * round give 2 points with 5 left over in numScrollEvents.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d(TAG, "onScroll:" + "在触摸屏上滑动");
            // Every 20 scroll events count as one point
            if ("Stop".equals(m_btn_switch.getText().toString())) {
                numScrollEvents++;
                // Resets the colour on every counted scroll, so the grey_300 set when a point
                // scores lasts only until the next callback.
                mtvScrollMe.setTextColor(getResources().getColor(R.color.grey_700));
                if (numScrollEvents >= 20) {
                    mtvScrollMe.setTextColor(getResources().getColor(R.color.grey_300));
                    numCount++;
                    // The count starts again from zero after each point, so every point needs
                    // another 20 callbacks.
                    numScrollEvents = 0;
                    mtvCount.setText(Integer.toString(numCount));
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d(TAG, "onLongPress:" + "长按并且没有松开");
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float veloctiryX, float velocityY) {
            Log.d(TAG, "onFling:" + "迅速滑动，并松开");
            return false;
        }
    }
}
