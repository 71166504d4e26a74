/*
 * Runs a 60-second multiplication quiz: the Start/Stop button begins a round that shows a product
 * question and three numeric choices, each tap on a choice moves the score up or down by one and
 * draws a new question, and a handler tick counts the seconds down. When the countdown reaches
 * zero, the score goes to the leaderboard client unless offline mode is set, is appended to the
 * local history table, and is shown as an average per second. The touch listeners, the timer
 * runnable and the helpers all read and write the same fields (time left, score, buttons). The
 * menu opens the leaderboard and history screens.
 */
package com.gardevo.stone.tapme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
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

public class MultiplicationActivity extends AppCompatActivity  {
    private Menu menu;
    AToast m_aToast;

    AScreen m_aScreen;
    AppPref m_appPref;
    DBTapme m_dbTapme;

    APrefPurchase m_aPrefPurchase;
    String m_strRegion;
    TapMeClient m_tapMeClient;

    private Context m_context;
    private Button m_btn_switch;

    /**
     * Seconds left in the current round; starts at 60 and is reset to 60 whenever a round ends or
     * is stopped.
     */
    private int m_nTime;
    /**
     * Current round's score; it can go below zero because each wrong tap subtracts one.
     */
    private int numCount;
    private TextView mtvCount;
    private TextView mtvTimer;

    private Button[] mbtn_guess = new Button[3];
    private Button mbtn_quesstion;
    /**
     * Drives the countdown: timerRun reposts itself here every second until the time reaches zero
     * or its callbacks are removed.
     */
    private Handler mHandlerTime = new Handler();
    private Handler mHandlerButtonColor = new Handler();

    boolean m_bwhite = false;

    String m_url="https://leaderboard.example/tapme_leaderboard_all.php";
    String m_strTableNameHistory="multiplication_table";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemLeaderBoard: {
                // The leaderboard screen gets the client's URL in the "URL" extra; CLEAR_TOP
                // reuses an existing instance in the back stack and closes the screens above it.
                String strURL = m_tapMeClient.GetUrl();
                Intent intent = new Intent(this, LeaderBoardActivity.class);
                intent.putExtra("URL", strURL);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    startActivity(intent);
                }
                return true;
            }
            case R.id.itemHistory: {
                Intent intent = new Intent(this, PopHistoryDB.class);
                // The history screen gets this activity's table name, so it shows the same table
                // DBTapme writes scores into.
                intent.putExtra("TableName", m_strTableNameHistory);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.example_menu, menu);
        this.menu = menu;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplication_table);
        m_context=this;
        m_aToast = new AToast(MultiplicationActivity.this);
        m_aToast.m_bDebugMode = false;

        m_appPref=new AppPref(m_context,"tapme_pref");
        m_appPref.LoadPref();

        m_dbTapme=new DBTapme(m_context,m_strTableNameHistory);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.multiplication_table));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AHardwareFingerprint aHardwareFingerprint=new AHardwareFingerprint(m_context);
        m_bwhite=aHardwareFingerprint.check_white_list();
        numCount=0;
        mtvCount=findViewById(R.id.tvCount);
        mtvTimer=findViewById(R.id.tvTimer);
        mbtn_guess[0]=findViewById(R.id.btn_guess1);
        mbtn_guess[1]=findViewById(R.id.btn_guess2);
        mbtn_guess[2]=findViewById(R.id.btn_guess3);

        // Choices stay disabled until Start, so no tap can be scored against the title text shown
        // in the question button.
        btn_enable(false);
        // Scoring happens on finger lift. A question text that fails to parse as two numbers
        // throws NumberFormatException, which is caught so the score and question stay unchanged.
        // Returning false leaves the event unconsumed, so the button's normal touch handling still
        // runs.
        mbtn_guess[0].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    try {
                        if(parser_question(mbtn_quesstion.getText().toString(), mbtn_guess[0].getText().toString())) {
                            numCount++;
                        }
                        else {
                            numCount--;
                        }
                        mtvCount.setText(Integer.toString(numCount));
                        int ans=change_question();
                        change_guess(ans);
                    } catch (NumberFormatException e) {

                    }
                }
                return false;
            }
        });

        // Same scoring logic as the first choice, reading the second button's text.
        mbtn_guess[1].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    try {
                        if(parser_question(mbtn_quesstion.getText().toString(), mbtn_guess[1].getText().toString())) {
                            numCount++;
                        }
                        else {
                            numCount--;
                        }
                        mtvCount.setText(Integer.toString(numCount));
                        int ans=change_question();
                        change_guess(ans);
                    } catch (NumberFormatException e) {

                    }
                }
                return false;
            }
        });

        // Same scoring logic as the first choice, reading the third button's text.
        mbtn_guess[2].setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    try {
                        if(parser_question(mbtn_quesstion.getText().toString(), mbtn_guess[2].getText().toString())) {
                            numCount++;
                        }
                        else {
                            numCount--;
                        }
                        mtvCount.setText(Integer.toString(numCount));
                        int ans=change_question();
                        change_guess(ans);
                    } catch (NumberFormatException e) {

                    }
                }

                return false;
            }
        });
        // Looked up after the listeners are attached; this works because they only read it when a
        // touch arrives.
        mbtn_quesstion=findViewById(R.id.btn_question);

        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("Start".equals(m_btn_switch.getText().toString())) {
                    // The text is switched to "Stop" before RestoreStartButton runs, so the
                    // lock-stop preference can disable the button for the whole round.
                    m_btn_switch.setText("Stop");
                    RestoreStartButton();
                    m_nTime = 60;
                    mtvTimer.setText(Integer.toString(m_nTime));
                    numCount = 0;
                    mtvCount.setText(Integer.toString(numCount));
                    // The first tick fires one second after Start, so the display goes 60, 59, and
                    // so on to 0 in one-second steps.
                    mHandlerTime.postDelayed(timerRun, 1000);

                    int ans=change_question();
                    change_guess(ans);
                    btn_enable(true);
                }
                else {
                    stop_game();
                }
            }
        });

        m_strRegion=Locale.getDefault().getCountry();

        m_aPrefPurchase=new APrefPurchase(m_context,"tapme");
        m_aPrefPurchase.LoadPrefPurchase();
        m_tapMeClient = new TapMeClient(MultiplicationActivity.this, m_url, "multiplication_table_leaderboard","multiplication_table_leaderboard");

        m_aScreen=new AScreen(m_context);

        restore_default_status();
    }

    /**
     * Ends a round early: the pending tick is removed, so no score is uploaded or saved, and the
     * screen returns to its idle state.
     */
    void stop_game(){
        m_nTime = 60;
        m_btn_switch.setText("Start");
        m_btn_switch.setEnabled(true);
        mtvTimer.setText(Integer.toString(m_nTime));
        mHandlerTime.removeCallbacks(timerRun);
        restore_default_status();
    }

    // Fill all buttons with random decoys, then put the right answer on one of them
    void change_guess(int ans){
        // Decoys are drawn from 2 to 99 (nextInt(98) gives 0 to 97, plus 2). One may equal the
        // answer, in which case two buttons are both right.
        for (int i=0;i<3;i++) {
            Random rand=new Random();
            int rand_num=rand.nextInt(98) +2;
            mbtn_guess[i].setText(String.valueOf(rand_num));
        }
        Random rand=new Random();
        // One of the three indices, chosen at random, is overwritten with the real product, so the
        // answer's position varies between questions.
        int rand_num=rand.nextInt(3);
        mbtn_guess[rand_num].setText(String.valueOf(ans));
    }

    /**
     * First factor is 1 to 9, second is 2 to 9. The text is "second x first", for example num2 = 7
     * and num1 = 4 gives "7x4" and returns 28.
     */
    int change_question() {
        Random rand=new Random();
        int num1 = rand.nextInt(9) + 1;
        int num2 = rand.nextInt(8) + 2;
        String ques=String.valueOf(num2)+"x"+String.valueOf(num1);
        mbtn_quesstion.setText(ques);
        return num1*num2;
    }

    /**
     * Splits the question on "x" and compares the product of the two parts with the tapped number,
     * for example "7x4" with "28" gives true. Non-numeric text throws NumberFormatException to the
     * caller.
     */
    boolean parser_question(String str_qus, String str_answer){
        boolean bret=false;
        String[] items = str_qus.split("x");
        Log.d("TTT", items[0]);
        Log.d("TTT", items[1]);

        int nret=Integer.valueOf(items[0])*Integer.valueOf(items[1]);
        if(Integer.valueOf(str_answer)==nret){
            bret=true;
        }

        return bret;
    }

    void btn_enable(boolean bEnable){
        for (int i=0;i<3;i++) {
            mbtn_guess[i].setEnabled(bEnable);
        }
    }

    void restore_default_status(){
        mbtn_quesstion.setEnabled(false);
        mbtn_quesstion.setText(getResources().getString(R.string.multiplication_table));
        btn_enable(false);
    }

    /**
     * Enables the Start/Stop button in white unless the lock-stop preference is set and a round is
     * running ("Stop" showing); in that case it is disabled and shown in black until the round
     * times out.
     */
    void RestoreStartButton(){

        if (!(m_appPref.isM_bLockStop() && "Stop".equals(m_btn_switch.getText().toString()))){
            m_btn_switch.setEnabled(true);
            m_btn_switch.setTextColor(Color.WHITE);
        }else {
            m_btn_switch.setEnabled(false);
            m_btn_switch.setTextColor(Color.BLACK);
        }
    }

    /**
     * Runs once a second on mHandlerTime. At zero it finishes the round; otherwise it schedules
     * the next tick.
     */
    final Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            m_nTime=m_nTime-1;
            mtvTimer.setText(Integer.toString(m_nTime));
            if (m_nTime==0){
                if (!m_appPref.isM_bOfflineMode()) {
                    // The upload uses the nickname from the purchase preferences and the device's
                    // locale country.
                    m_tapMeClient.WriteScoreCheckName(m_aPrefPurchase.getM_strNickName(), String.valueOf(numCount), m_strRegion, null);
                }
                mHandlerTime.removeCallbacks(timerRun);
                m_nTime = 60;
                m_btn_switch.setText("Start");
                RestoreStartButton();
                mtvTimer.setText(Integer.toString(m_nTime));
                restore_default_status();
                // The score is saved locally whether or not offline mode skipped the upload.
                m_dbTapme.AppendScore(numCount);

                double d=numCount;
                // Average per second over the 60-second round, for example 45 correct-minus-wrong
                // taps gives 0.75. The two-decimal format follows the default locale's decimal
                // separator.
                double db=d/60f;
                String strAverage=String.format("%.2f",db);
                String ret=getResources().getString(R.string.timeout)+","+getResources().getString(R.string.average_per_second)+strAverage+getResources().getString(R.string.times);
                m_aToast.AToastLong(ret);
            }
            else {
                mHandlerTime.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // Stops any running round before leaving, so the timer cannot keep ticking.
        stop_game();
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        // Preferences are reloaded because another screen may have changed them, and the
        // Start/Stop button state depends on the lock-stop flag.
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
}
