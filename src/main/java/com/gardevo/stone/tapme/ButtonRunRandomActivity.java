/*
 * Runs a 60-second tapping round in which one button slides leftward across the lower part of the
 * screen with a small random vertical jitter, and each touch hides it until it wraps back to the
 * right. The Start/Stop button drives two Handlers: timerRun ticks once per second, and
 * MoveButtonRun re-posts itself every 10 ms while m_nTime is nonzero. When the timer reaches zero,
 * the count goes to TapMeClient unless offline mode is set, is appended to the local
 * "button_run_random" table, and its per-second average is shown in a toast. The menu opens the
 * leaderboard or this mode's history.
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

public class ButtonRunRandomActivity extends AppCompatActivity {
    APrefPurchase m_aPrefPurchase;
    /**
     * Single-element array; only index 0, the moving tap button, is ever used.
     */
    Button[] mBtnsTapMe = new Button[1];
    AppPref m_appPref;

    private Menu menu;
    private TextView mtvCount,mtvTimer;
    private int numCount;

    /**
     * Set when the button wraps past the left edge; the next MoveButtonRun tick makes a hidden
     * button visible again, so a tapped button stays hidden for the rest of its pass.
     */
    boolean bRestart=false;
    private Handler mHandlerTime = new Handler();
    private int m_nTime;
    private Button m_btn_switch;

    private Handler mHandlerButtonMove = new Handler();

    /**
     * orign_left is the x margin restored after each wrap; orign_left_temp is the current x,
     * lowered by 100 on every move tick.
     */
    private int orign_left=400;
    private int orign_left_temp=400;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Leaderboard gets its URL from m_tapMeClient; History passes m_strTableName so
        // PopHistoryDB reads this mode's scores.
        int Id=item.getItemId();
        switch(Id) {
            case R.id.itemLeaderBoard:
                String strUrl=m_tapMeClient.GetUrl();
                intent = new Intent (this, LeaderBoardActivity.class);
                intent.putExtra("URL", strUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(intent);
                }
                return true;

            case R.id.itemHistory:
                intent = new Intent (this, PopHistoryDB.class);
                intent.putExtra("TableName", m_strTableName);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.example_menu, menu);
        this.menu = menu;

        return true;
    }

    private Context m_context;
    AToast m_aToast;
    AScreen m_aScreen;
    String m_strRegion;
    TapMeClient m_tapMeClient;
    DBTapme m_dbTapme;
    int m_nTop;
    String m_strTableName="button_run_random";
    String m_url = "https://tapme.example/tapme_leaderboard_all.php";

    boolean m_bwhite=false;

    /**
     * Hiding the button on ACTION_DOWN means one pass can be hit only once, while the count rises
     * on ACTION_UP; returning false lets the Button's own touch handling run as well.
     */
    void ButtonClickListener()
    {
        mBtnsTapMe[0].setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBtnsTapMe[0].setTextColor(getResources().getColor(R.color.grey_cutstom));
                        mBtnsTapMe[0].setVisibility(View.INVISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                        mBtnsTapMe[0].setTextColor(Color.rgb(230, 230, 230));
                        numCount=numCount+1;
                        mtvCount.setText(Integer.toString(numCount));
                        break;

                    default:
                        break;
                }

                return false;
            }});
    }

    /**
     * Each tick picks n in 0..4, so top = m_nTop-10+n*10 falls between m_nTop-10 and m_nTop+30
     * (m_nTop 560, n 3 gives 580). The x steps 400, 300, 200, 100, 0; after placing at 0 it drops
     * to -100, which is ≤ -40, so it resets to 400 and sets bRestart. Once m_nTime is 0 the
     * runnable stops re-posting itself.
     */
    final Runnable MoveButtonRun = new Runnable() {
        public void run() {
            int diff;
            if (m_nTime!=0)
            {
                // Replaces the hint text that ButtonInit shows while idle.
                mBtnsTapMe[0].setText(R.string.tapmebutton_tapme);

                Random rand = new Random();
                int n = rand.nextInt(5);
                diff=n*10;
                int move_top=m_nTop-10+diff;
                m_aScreen.setViewMargin(mBtnsTapMe[0], true, orign_left_temp, move_top, 0, 0);

                if (bRestart==true) {
                    mBtnsTapMe[0].setVisibility(View.VISIBLE);
                    bRestart=false;
                }
                orign_left_temp=orign_left_temp-100;
                if (orign_left_temp<=(0-40))
                {
                    orign_left_temp=orign_left;
                    bRestart=true;
                }
                mHandlerButtonMove.postDelayed(this,10);
            }
        }};

    /**
     * Counts down once per second from 60. At zero it submits the score unless offline, stops both
     * runnables, resets the timer and the switch to "Start", saves the score locally, and reports
     * numCount/60 (90 taps gives "1.50", formatted with the default locale).
     */
    final Runnable timerRun = new Runnable() {
        public void run() {
            m_nTime--;
            mtvTimer.setText(Integer.toString(m_nTime));
            if (m_nTime==0)
            {
                if (!m_appPref.isM_bOfflineMode()) {
                    m_tapMeClient.WriteScoreCheckName(m_aPrefPurchase.getM_strNickName(), String.valueOf(numCount), m_strRegion, null);
                }
                // The move runnable must be removed here because m_nTime is set back to 60 right
                // after, which would otherwise keep it moving.
                mHandlerTime.removeCallbacks(timerRun);
                mHandlerButtonMove.removeCallbacks(MoveButtonRun);
                m_nTime=60;
                m_btn_switch.setText("Start");

                // Called after the label returns to "Start", so a switch that was locked during
                // the round is re-enabled.
                RestoreStartButton();

                mtvTimer.setText(Integer.toString(m_nTime));

                ButtonInit();

                m_dbTapme.AppendScore(numCount);

                double average=(double)numCount/60;
                String strAverage=String.format("%.2f", average);
                m_aToast.AToastLong(getResources().getString(R.string.timeout) + "," + getResources().getString(R.string.average_per_second) + strAverage + getResources().getString(R.string.times));
            }
            else
            {
                mHandlerTime.postDelayed(this,1000);
            }
        }};

    /**
     * m_aScreen is created last, which is in order because MoveButtonRun, the only runnable that
     * uses it, is posted only by a later Start click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button_run);

        m_context=this;

        m_aToast = new AToast(this);
        m_aToast.m_bDebugMode=false;

        m_dbTapme=new DBTapme(m_context, m_strTableName);

        m_appPref=new AppPref(m_context, "tapme_pref");
        m_appPref.LoadPref();

        Toolbar toolbar =findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.button_run_random_challenge));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AHardwareFingerprint aHardwareFingerprint;
        aHardwareFingerprint=new AHardwareFingerprint(m_context);
        m_bwhite=aHardwareFingerprint.check_white_list();

        numCount = 0;
        mtvCount = findViewById(R.id.tvCount);
        mtvTimer = findViewById(R.id.tvTimer);

        mBtnsTapMe[0] = findViewById(R.id.btnTapMe);
        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The switch label is the only round state: "Start" means idle, "Stop" means
                // running.
                if ("Start".equals(m_btn_switch.getText().toString())) {
                    m_btn_switch.setText("Stop");
                    // Runs after the label becomes "Stop", so the lock-stop preference can disable
                    // the switch for the whole round.
                    RestoreStartButton();

                    m_nTime = 60;
                    mtvTimer.setText(Integer.toString(m_nTime));

                    numCount = 0;
                    mtvCount.setText(Integer.toString(numCount));

                    // The first timer tick comes after 1 s and the first move after 10 ms.
                    mHandlerTime.postDelayed(timerRun, 1000);
                    mHandlerButtonMove.postDelayed(MoveButtonRun, 10);
                }
                else {
                    // A manual stop resets the timer without submitting or saving the score;
                    // numCount keeps its value until the next Start.
                    m_nTime = 60;
                    m_btn_switch.setText("Start");
                    m_btn_switch.setEnabled(true);
                    mtvTimer.setText(Integer.toString(m_nTime));
                    mHandlerTime.removeCallbacks(timerRun);
                    mHandlerButtonMove.removeCallbacks(MoveButtonRun);
                    ButtonInit();
                }
            }
        });

        // Country code of the default locale, sent with each submitted score.
        m_strRegion=Locale.getDefault().getCountry();

        m_aPrefPurchase=new APrefPurchase(m_context, "tapme");
        m_aPrefPurchase.LoadPrefPurchase();

        m_tapMeClient=new TapMeClient(m_context, m_url, "button_run_random_leaderboard", "button_run_random_leaderboard");

        ButtonInit();

        ButtonClickListener();

        m_aScreen=new AScreen(m_context);
        // The start position is half the screen width minus 50 across, and 70% of the height down,
        // both in converted dp values: a width of 400 gives 150, and a height of 800 gives m_nTop
        // 560.
        int nWidthDp=(int)m_aScreen.convertPixelToDp(m_aScreen.getM_widthPixels());
        int nLeft=(nWidthDp/2)-50;

        int nHeightDp=(int) m_aScreen.convertPixelToDp(m_aScreen.getM_heightPixels());
        m_nTop = (int)(nHeightDp*0.7);
        m_aScreen.setViewMargin(mBtnsTapMe[0], true, nLeft, m_nTop, 0, 0);
    }

    void ButtonRestoreColor()
    {
        mBtnsTapMe[0].setText("");
        mBtnsTapMe[0].setBackgroundColor(getResources().getColor(R.color.grey_cutstom));
        mBtnsTapMe[0].setEnabled(Boolean.TRUE);
    }

    /**
     * Shows the idle hint text; MoveButtonRun overwrites it on its first tick.
     */
    void ButtonInit() {
        mBtnsTapMe[0].setText(getResources().getString(R.string.buttonrun_tint));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * With lock-stop on, a switch labelled "Stop" is disabled with black text, so a round can't be
     * cut short; every other case leaves it enabled with white text.
     */
    void RestoreStartButton()
    {
        if (m_appPref.isM_bLockStop()) {
            if ("Stop".equals(m_btn_switch.getText().toString())) {
                m_btn_switch.setEnabled(false);
                m_btn_switch.setTextColor(Color.BLACK);
            }
            else {
                m_btn_switch.setEnabled(true);
                m_btn_switch.setTextColor(Color.WHITE);
            }
        }
        else
        {
            m_btn_switch.setEnabled(true);
            m_btn_switch.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onResume() {
        // Both preference sets are reloaded before RestoreStartButton, so its lock-stop check sees
        // current values.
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
        mHandlerButtonMove.removeCallbacks(MoveButtonRun);
        super.onDestroy();
    }
}
