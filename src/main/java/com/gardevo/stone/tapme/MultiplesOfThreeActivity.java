/*
 * Runs a counting game in which a number climbs by one each second and the player must press the
 * clap button for every number that is a multiple of three or contains the digit 3. The Start/Stop
 * button starts the count_num runnable on mhad_btn_count. Each tick first checks whether the
 * number just shown needed a clap that never came, then advances and shows the new number on the
 * next of eight buttons in turn. The clap listener and count_num share m_bclap and numCount, and
 * either can end a round through btn_switch_stop, which resets the board and saves a nonzero
 * score. The options menu opens the local score history or the online leaderboard.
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

import com.gardevo.stone.mylibrary.APrefPurchase;
import com.gardevo.stone.mylibrary.AToast;

import java.util.Locale;

public class MultiplesOfThreeActivity extends AppCompatActivity {
    /**
     * Seconds shown in mtvTimer; set back to 60 on start and on stop.
     */
    private int m_nTime;
    /**
     * Score of the round, counted as correctly clapped numbers; it is reset on start, not on stop,
     * so btn_switch_stop can still submit it.
     */
    private int numCount;
    private TextView mtvCount;
    private TextView mtvTimer;
    private Button mbtn_center ;
    private  Button mbtn_red_green;
    private Button m_btn_switch;
    private Button [] mbtnppl;
    /**
     * Index into mbtnppl of the button that shows the next number, cycling from 0 to 7.
     */
    int m_idx_ppl=0;
    /**
     * True once the number now on screen has been clapped; count_num clears it when it moves to
     * the next number.
     */
    boolean m_bclap=false;
    /**
     * Last number counted; 0 means no number has been shown yet in this round.
     */
    private int m_nCurrentNumber =0;
    private Handler mHandlerTime = new Handler();
    /**
     * Drives the one-second count_num ticks; removing its callbacks is what halts a round.
     */
    private Handler mhad_btn_count = new Handler();

    AToast m_aToast;
    AppPref m_appPref;
    APrefPurchase m_aPrefPurchase;

    DBTapme m_dbTapme;
    TapMeClient m_tapMeClient ;
    String m_strRegion ;
    private Button mbtn_clap ;

    private Menu menu;
    private Context m_context;
    String m_url = "https://leaderboard.example/tapme_leaderboard_all.php";
    /**
     * Names the local score table, used both for DBTapme and for the history screen.
     */
    String m_strTableNameHistory = "multiples_of_three";
    String m_strTableName = "multiples_of_three_leaderboard";
    String  m_strTitleName = "multiples_of_three_leaderboard";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.itemHistory:
                Intent intent = new Intent(this, PopHistoryDB.class);
                intent.putExtra("TableName",m_strTableNameHistory);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.itemLeaderBoard:
                // The leaderboard address comes from m_tapMeClient, which onCreate builds from
                // m_url and the two leaderboard table names.
                String str = m_tapMeClient.GetUrl();
                intent = new Intent(this, LeaderBoardActivity.class);
                intent.putExtra("URL",str );
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try{
                    startActivity(intent);
                }catch(ActivityNotFoundException e){
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.example_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_of_3);
        m_context = this;
        m_aToast = new AToast(this);
        m_aToast.m_bDebugMode = false;
        // Eight slots, filled from btn1 to btn8 below; set_count_num wraps its index at this size.
        mbtnppl = new Button[8];
        m_appPref = new AppPref(m_context, "tapme_pref");
        m_appPref.LoadPref();

        m_dbTapme = new DBTapme(m_context,m_strTableNameHistory);

        Toolbar toolbar = findViewById( R.id.toolbar );
        String szTitle = getResources().getString(R.string.multiples_of_three);
        toolbar.setTitle(szTitle);
        toolbar.setTitleTextColor (Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        numCount = 0;
        mtvCount = findViewById(R.id.tvCount);
        mtvTimer = findViewById(R.id.tvTimer);

        mbtn_clap = findViewById(R.id.btn_clap);
        mbtn_clap.setEnabled(false);
        mbtn_clap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent mot)
            {
                // Only the release of a press is judged, so one tap is scored once.
                if(mot.getAction() == MotionEvent.ACTION_UP) {
                    int nNum = 0;
                    try {
                        // The number is read back from the button text; between rounds the button
                        // shows the hint string, whose parse fails and is ignored below.
                        nNum = Integer.valueOf(mbtn_red_green.getText().toString());
                        // Example: 12 passes through 12 % 3 == 0 and 13 passes through
                        // contains("3"), while 14 falls to the else branch and ends the round with
                        // a red X.
                        String str = mbtn_red_green.getText().toString();
                        //if it is the right answer
                        if (nNum % 3==0 || str.contains("3")) {
                            // Each number scores once, however many claps it gets.
                            if (!m_bclap) {
                                numCount++;
                            }
                            m_bclap = true;
                            mbtn_center.setTextColor(getResources().getColor(R.color.green));
                            mbtn_center.setText("O");
                        }else {
                            // A clap on a wrong number ends the round at once, which also saves
                            // the score.
                            btn_switch_stop();
                            mbtn_center.setTextColor(getResources().getColor(R.color.red));
                            mbtn_center.setText("X");
                        }
                        mtvCount.setText(Integer.toString(numCount));
                    } catch (NumberFormatException e) {
                        // the button shows the hint text, not a number
                    }
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

        mbtnppl[0] = findViewById(R.id.btn1);
        mbtnppl[1]= findViewById(R.id.btn2);
        mbtnppl[2] = findViewById(R.id.btn3) ;
        mbtnppl[3] = findViewById(R.id.btn4) ;
        mbtnppl[4]  = findViewById(R.id.btn5);
        mbtnppl[5]  = findViewById(R.id.btn6);
        mbtnppl[6]  = findViewById(R.id.btn7);
        mbtnppl[7]  = findViewById(R.id.btn8);

        mbtn_center = findViewById(R.id.btncenter);
        mbtn_red_green = findViewById(R.id.btnRedGreen);
        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label doubles as the game state: "Stop" means a round is running, and
                // count_num checks the same text on every tick.
                if ("Start".equals(m_btn_switch.getText().toString())) {
                    // The label must change before RestoreStartButton runs, because that method
                    // locks the button only when its text reads "Stop".
                    m_btn_switch.setText("Stop");
                    RestoreStartButton();
                    m_nTime = 60;
                    mtvTimer.setText(Integer.toString(m_nTime));
                    numCount = 0;
                    mtvCount.setText(Integer.toString(numCount));
                    // A zero delay runs the first tick as soon as the main thread is free; after a
                    // stop m_nCurrentNumber is 0, so that tick skips the miss check and shows 1.
                    mhad_btn_count.postDelayed(count_num, 0);
                    mbtn_clap.setEnabled(true);
                } else {
                    btn_switch_stop();
                }
            }
        });
        m_strRegion = Locale.getDefault().getCountry();
        m_aPrefPurchase = new APrefPurchase(m_context, "tapme");
        m_aPrefPurchase.LoadPrefPurchase();
        m_tapMeClient = new TapMeClient(m_context, m_url, m_strTableName, m_strTitleName);
        // This goes last because it needs both mbtn_red_green and mbtn_clap assigned.
        restore_default_status();
    }

    void btn_switch_stop(){
        m_nTime = 60;
        m_nCurrentNumber = 0;
        m_btn_switch.setText("Start");
        RestoreStartButton();
        mtvTimer.setText(Integer.toString(m_nTime));
        // Drops the pending tick so the count halts.
        mhad_btn_count.removeCallbacks(count_num);
        restore_default_status();
        m_idx_ppl = 0;
        // The online submission is skipped in offline mode or when the score is zero; the local
        // history stores only positive scores.
        if (m_appPref.isM_bOfflineMode() == false && numCount!=0) {
            m_tapMeClient.WriteScoreCheckName(m_aPrefPurchase.getM_strNickName(),String.valueOf(numCount),m_strRegion ,null);
        }
        if (numCount > 0) {
            m_dbTapme.AppendScore(numCount);

        }
    }
    /**
     * Puts the number button back to its hint text and disables it along with the clap button.
     */
    void restore_default_status(){
        mbtn_red_green.setEnabled(false);
        mbtn_red_green.setText(getResources().getString(R.string.multiples_of_three_tint));
        mbtn_clap.setEnabled(false);
    }
    /**
     * When lock-stop is on, a running round cannot be stopped by hand and ends only on a mistake;
     * the black text marks the disabled button.
     */
    void RestoreStartButton() {
        if (m_appPref.isM_bLockStop() == true && "Stop".equals(m_btn_switch.getText().toString())) {
            m_btn_switch.setEnabled(false);
            m_btn_switch.setTextColor(Color.BLACK);
        }else {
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
        // Reloads both preference stores so values saved since onCreate take effect, then applies
        // the lock-stop rule to the switch again.
        m_aPrefPurchase.LoadPrefPurchase();
        m_appPref.LoadPref();
        RestoreStartButton();
        super.onResume();
    }
    final Runnable timerRun =  new Runnable(){
        @Override
        public void run() {
            --m_nTime;
            mtvTimer.setText(Integer.toString(m_nTime));
            if (m_nTime == 0) {
                if (m_appPref.isM_bOfflineMode() == false) {
                    m_tapMeClient.WriteScoreCheckName(m_aPrefPurchase.getM_strNickName(),String.valueOf(numCount),m_strRegion ,null);
                }

                m_nTime = 60;
                m_btn_switch.setText("Start");
                mtvTimer.setText(Integer.toString(m_nTime));

                restore_default_status();
                m_dbTapme.AppendScore(numCount);
                String szSecond = String.format("%.2f", numCount / 60.0);
                String str = getResources().getString(R.string.timeout) + "," + getResources().getString(R.string.average_per_second) + szSecond + getResources().getString(R.string.times);
                m_aToast.AToastLong(str);
            }else {
                mHandlerTime.postDelayed(this, 1000);

            }
        }
    };

// Counts up once a second; a multiple of three or a number containing 3 that passes without a clap ends the game.
final Runnable count_num = new Runnable() {
    @Override
    public void run() {
        // A tick acts only while a round is running; otherwise it zeroes the counter and does not
        // post itself again.
        if (m_btn_switch.getText().toString().compareTo("Stop") ==0) {
            // The number checked is the one shown during the past second, so the player had that
            // second to clap. Example: at 6 with no clap the round ends, while at 5 the counter
            // moves on to 6. The 0 guard keeps the first tick, where 0 % 3 is 0, from ending the
            // round.
            if (m_nCurrentNumber!=0 &&  (m_nCurrentNumber % 3 == 0 || String.valueOf(m_nCurrentNumber).contains("3")) && m_bclap == false ) {
                btn_switch_stop();
                mbtn_center.setTextColor(getResources().getColor(R.color.red));
                mbtn_center.setText("X");
            }else {
                // The clap flag is cleared for the new number before that number is shown.
                m_bclap = false;
                m_nCurrentNumber++;
                mbtn_red_green.setText(String.valueOf(m_nCurrentNumber));
                // The next tick is queued for one second later, when this number's clap is
                // checked.
                mhad_btn_count.postDelayed(count_num, 1000);
                set_count_num();
            }


        }else{
            m_nCurrentNumber = 0;
        }
    }
};

    /**
     * Clears the center mark as well, so an O from the last clap disappears when the next number
     * is shown.
     */
    void clean_count_num(){
        mbtn_center.setText("");
        for(int i= 0 ; i <mbtnppl.length ; i++){
            mbtnppl[i].setText("");
        }
    }
    void set_count_num() {
        clean_count_num();
        // Example: with m_idx_ppl at 7 the number goes on btn8 and the index wraps to 0, so the
        // numbers walk around the eight buttons.
        mbtnppl[m_idx_ppl].setText(String.valueOf(m_nCurrentNumber));
        m_idx_ppl ++;
        if (m_idx_ppl > 7)
            m_idx_ppl =0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A round left running would go on ticking and save its score after the screen is gone.
        mhad_btn_count.removeCallbacks(count_num);
        super.onDestroy();
    }
}
