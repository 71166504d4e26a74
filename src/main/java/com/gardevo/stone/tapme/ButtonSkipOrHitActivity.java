/*
 * A sixty-second reaction game shows a row of five buttons, each grey (answered with Skip) or
 * white (answered with Hit). Each correct answer scores a point and sends the front button to the
 * back of the row with a new random colour. The Start/Stop switch starts timerRun, a one-second
 * Handler tick that counts the round down. At zero the score goes to the leaderboard client unless
 * offline mode is on, is appended to the local table, and is shown as an average per second. Skip
 * and Hit are enabled only while a round runs, and menu items open this game's score history and
 * the online leaderboard.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardevo.stone.mylibrary.AHardwareFingerprint;
import com.gardevo.stone.mylibrary.APrefPurchase;
import com.gardevo.stone.mylibrary.AToast;

import java.util.Locale;
import java.util.Random;

public class ButtonSkipOrHitActivity extends AppCompatActivity {
    TapMeClient m_tapMeClient;
    AppPref m_appPref;
    APrefPurchase m_aPrefPurchase;
    String m_strRegion;
    AToast m_aToast;
    DBTapme m_dbTapme;
    LinearLayout m_layoutQueue;

    private int m_nTime;
    private int numCount;
    /**
     * Sets the length of mBtnsTapMe because field initializers run in textual order; onCreate
     * binds exactly five views, so changing this value also means changing those lookups.
     */
    int m_nMaxButtons=5;
    private Menu menu;

    Button mBtnSkip, mBtnHit;

    Button []mBtnsTapMe=new Button[m_nMaxButtons];
    boolean bRestart=false;
    private Handler mHandlerTime = new Handler();
    private TextView mtvCount;
    private TextView mtvTimer;
    private Button m_btn_switch;
    private Context m_context;

    String m_strTableName="button_skip_or_hit";
    boolean m_bwhite=false;
    String m_url="https://leaderboard.example/tapme_leaderboard_all.php";

    /**
     * Two cursors over the same cyclic order 0 to 4: m_nIndexQueueCurrent is the button the next
     * press is judged against and moves at once, while m_nIndexQueue is the button to recycle and
     * moves only when an animation ends, so it trails while animations are running.
     */
    int m_nIndexQueue=0;
    int m_nIndexQueueCurrent=0;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.example_menu, menu);
        this.menu=menu;
        return true;
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case R.id.itemHistory:
                Intent intent = new Intent(ButtonSkipOrHitActivity.this, PopHistoryDB.class);
                // Passes this game's table name, the same one m_dbTapme appends each finished
                // round to.
                intent.putExtra("TableName",m_strTableName);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.itemLeaderBoard:
                intent = new Intent(ButtonSkipOrHitActivity.this, LeaderBoardActivity.class);
                intent.putExtra("URL",m_tapMeClient.GetUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                }
                catch(ActivityNotFoundException e) {
                    startActivity(intent);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button_skip_or_hit);

        m_context=this;
        m_aToast=new AToast(ButtonSkipOrHitActivity.this);
        m_aToast.m_bDebugMode=false;
        m_dbTapme=new DBTapme(m_context,m_strTableName);
        m_appPref=new AppPref(m_context,"tapme_pref");
        m_appPref.LoadPref();

        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle(getResources().getString(R.string.button_skip_or_hit_challenge));
        myToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AHardwareFingerprint aHardwareFingerprint=new AHardwareFingerprint(m_context);

        m_bwhite= aHardwareFingerprint.check_white_list();

        numCount=0;
        mtvCount=findViewById(R.id.tvCount);

        mtvTimer=findViewById(R.id.tvTimer);

        mBtnsTapMe[0]=findViewById(R.id.btn1);
        mBtnsTapMe[1]=findViewById(R.id.btn2);
        mBtnsTapMe[2]=findViewById(R.id.btn3);
        mBtnsTapMe[3]=findViewById(R.id.btn4);
        mBtnsTapMe[4]=findViewById(R.id.btn5);

        m_layoutQueue=findViewById(R.id.layoutQueue);

        mBtnSkip=findViewById(R.id.btnSkip);
        mBtnSkip.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckSkipHit("grey");
            }
        });

        mBtnHit=findViewById(R.id.btnHit);
        mBtnHit.setOnClickListener(new Button.OnClickListener(){
                                       @Override
                                       public void onClick(View v) {
                                           CheckSkipHit("white");
                                       }
                                   }
        );

        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch label doubles as the round state: "Start" means idle and "Stop" means
                // a round is running; RestoreStartButton and onResume read it the same way.
                if ("Start".equals(m_btn_switch.getText().toString())){
                    m_btn_switch.setText("Stop");
                    // The text is set to "Stop" first because RestoreStartButton checks for it;
                    // with lock-stop on, the switch stays disabled for the whole round.
                    RestoreStartButton();
                    RestoreSkipOrHitButton(true);

                    m_nTime=60;
                    mtvTimer.setText(Integer.toString(m_nTime));

                    numCount=0;
                    mtvCount.setText(Integer.toString(numCount));
                    // The first tick comes after one second, and timerRun reposts itself each
                    // second until m_nTime reaches 0.
                    mHandlerTime.postDelayed(timerRun, 1000);
                }else{
                    // Stopping discards the round: no score is saved or sent, and the count stays
                    // on screen until the next Start resets it.
                    m_nTime=60;
                    m_btn_switch.setText("Start");
                    m_btn_switch.setEnabled(true);
                    mtvTimer.setText(Integer.toString(m_nTime));
                    mHandlerTime.removeCallbacks(timerRun);
                    RestoreSkipOrHitButton(false);
                }
            }
        });

        // The country code of the default locale, sent with each uploaded score as its region.
        m_strRegion=Locale.getDefault().getCountry();

        m_aPrefPurchase=new APrefPurchase(m_context,"tapme");
        m_aPrefPurchase.LoadPrefPurchase();
        m_tapMeClient=new TapMeClient(m_context,m_url,"button_skip_or_hit_leaderboard","button_skip_or_hit_leaderboard");
        // All five queue buttons begin grey, so the first presses that score are Skip presses.
        ButtonInit();
    }
    void ButtonInit(){

        for (int i=0;i<m_nMaxButtons; i++){
            mBtnsTapMe[i].setBackgroundColor(getResources().getColor(R.color.grey_cutstom));
            mBtnsTapMe[i].setTag("grey");
            mBtnsTapMe[i].setText(getResources().getString(R.string.button_skip_tint));
            mBtnsTapMe[i].setTextColor(getResources().getColor(R.color.white));
        }
    }
    void RestoreSkipOrHitButton(boolean bEnable){
        if (bEnable){
            mBtnHit.setEnabled(true);
            mBtnSkip.setEnabled(true);
        }else{
            mBtnHit.setEnabled(false);
            mBtnSkip.setEnabled(false);
        }
    }

    /**
     * Disables the switch only while a round runs and the lock-stop preference is on, turning its
     * text black; in every other case the switch is usable with white text.
     */
    void RestoreStartButton(){
        if (m_appPref.isM_bLockStop() && "Stop".equals(m_btn_switch.getText().toString())){
            m_btn_switch.setEnabled(false);
            m_btn_switch.setTextColor(Color.BLACK);
        }else{
            m_btn_switch.setEnabled(true);
            m_btn_switch.setTextColor(Color.WHITE);
        }
    }
    /**
     * Runs on the thread of mHandlerTime, which was created on the main thread, so it may update
     * views. Each run lowers the time by one; starting from 60, the sixtieth run reaches 0 and
     * ends the round.
     */
    final Runnable timerRun=new Runnable() {
        @Override
        public void run() {
            m_nTime--;
            mtvTimer.setText(Integer.toString(m_nTime));
            if (m_nTime==0){
                // Offline mode skips only the upload; the score is still stored locally below.
                if (!m_appPref.isM_bOfflineMode()) {
                    m_tapMeClient.WriteScoreCheckName(m_aPrefPurchase.getM_strNickName(), String.valueOf(numCount), m_strRegion, null);
                }

                mHandlerTime.removeCallbacks(timerRun);
                m_nTime=60;

                m_btn_switch.setText("Start");
                // The label goes back to "Start" before this call so the switch is re-enabled even
                // if lock-stop had disabled it.
                RestoreStartButton();
                RestoreSkipOrHitButton(false);

                mtvTimer.setText(Integer.toString(m_nTime));
                m_dbTapme.AppendScore(numCount);

                // Averages over the fixed 60-second round; for example, 90 points gives 1.50 per
                // second. String.format uses the default locale, so the decimal separator can
                // differ.
                double dbS=(double)numCount/60.0;
                String strD=String.format("%.2f",dbS);

                m_aToast.AToastLong(getResources().getString(R.string.timeout)+","+getResources().getString(R.string.average_per_second)+strD+getResources().getString(R.string.times));

            }else{
                mHandlerTime.postDelayed(this,1000);
            }
        }
    };
    // A correct press animates the front button away and recycles a button with a random colour to the back of the queue.
    void CheckSkipHit(String strColor){
        // Only the front button is judged; a wrong press does nothing, with no penalty and no
        // change to the queue.
        String strTag=mBtnsTapMe[m_nIndexQueueCurrent].getTag().toString();
        if (strTag==strColor){
            Animation animation= AnimationUtils.loadAnimation(m_context,R.anim.anim_translate);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Removing and re-adding the view moves it to the end of m_layoutQueue, which
                    // is what puts this button at the back of the row.
                    m_layoutQueue.removeView(mBtnsTapMe[m_nIndexQueue]);

                    // Each recycled button is equally likely to become grey (Skip) or white (Hit).
                    int nRandom = new Random().nextInt(2);

                    if (nRandom==0) {
                        mBtnsTapMe[m_nIndexQueue].setTag("grey");

                        mBtnsTapMe[m_nIndexQueue].setBackgroundColor(getResources().getColor(R.color.grey_cutstom));

                        mBtnsTapMe[m_nIndexQueue].setText(getResources().getString(R.string.button_skip_tint));
                        mBtnsTapMe[m_nIndexQueue].setTextColor(getResources().getColor(R.color.white));
                    }else if (nRandom==1){
                        mBtnsTapMe[m_nIndexQueue].setTag("white");

                        mBtnsTapMe[m_nIndexQueue].setBackgroundColor(getResources().getColor(R.color.grey_0));

                        mBtnsTapMe[m_nIndexQueue].setText(getResources().getString(R.string.button_hit_tint));
                        mBtnsTapMe[m_nIndexQueue].setTextColor(getResources().getColor(R.color.black));

                    }
                    m_layoutQueue.addView(mBtnsTapMe[m_nIndexQueue]);

                    // Wraps after the last button, matching m_nIndexQueueCurrent, so the next
                    // finished animation recycles the next button in the same cyclic order.
                    m_nIndexQueue++;
                    if (m_nIndexQueue>=m_nMaxButtons){
                        m_nIndexQueue=0;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // The point is counted as soon as the press matches, not when the animation finishes.
            numCount++;
            mtvCount.setText(Integer.toString(numCount));
            mBtnsTapMe[m_nIndexQueueCurrent].startAnimation(animation);

            // Moving the front cursor before the animation ends lets fast presses be judged
            // against the following buttons straight away; from index 4 it wraps to 0.
            m_nIndexQueueCurrent++;
            if (m_nIndexQueueCurrent>=m_nMaxButtons){
                m_nIndexQueueCurrent=0;
            }

        }
    }
    @Override
    protected void onResume() {
        // Both preference stores are reloaded, so a changed lock-stop, offline or nickname setting
        // applies on return. Skip/Hit are enabled only while a round runs.
        m_aPrefPurchase.LoadPrefPurchase();
        m_appPref.LoadPref();
        RestoreStartButton();
        RestoreSkipOrHitButton("Stop".equals(m_btn_switch.getText().toString()));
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
