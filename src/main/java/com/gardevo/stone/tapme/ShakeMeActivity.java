/*
 * Runs a 60-second shake-counting round. The Start/Stop button starts the round and posts a
 * one-second Handler tick. Accelerometer events raise the count while the button reads "Stop", and
 * the tick ends the round when the timer reaches zero. The button's text is the round state that
 * the click handler, the sensor path and the timer all read. At the end the score is sent through
 * TapMeClient unless offline mode is on, appended to the local DB, and the average per second is
 * shown in a toast.
 */
package com.gardevo.stone.tapme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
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

public class ShakeMeActivity extends AppCompatActivity implements SensorEventListener {
    boolean m_bwhite = false;
    String  m_strRegion;
    private Button      m_btn_switch;
    private TextView mtvOutput;
    private TextView mtvCount;
    private TextView mtvTimer;
    private int numCount;
    private int numCount2 ;
    private Handler mHandlerTime = new Handler();
    private Context m_context;
    private Context mContext;
    private Menu menu;
    /**
     * Preferences are reloaded before RestoreStartButton so that a lock-stop setting changed on
     * another screen applies on return. The listener registered here is removed in onPause, so
     * shakes count only while this screen is resumed.
     */
    protected void onResume()
    {
        m_aPrefPurchase.LoadPrefPurchase();
        m_appPref.LoadPref();
        RestoreStartButton();
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
    }
    /* unregister the Sensor Manager onPause */
    protected void onPause()
    {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        // A round left running would go on ticking and save its score after the screen is gone.
        mHandlerTime.removeCallbacks(timerRun);
        super.onDestroy();
    }
    private boolean color = false;
    private View view;
    private long lastUpdate;
    private SensorManager sensorManager;
    private SensorManager mSensorMgr;
    /**
     * While a round runs (label "Stop") and lock-stop is on, the button is disabled and drawn in
     * black so the round cannot be ended early. In every other case it is enabled with white text.
     * Call it after changing the label, because it reads the label.
     */
    void RestoreStartButton(){

        if( m_appPref.isM_bLockStop() && "Stop".equals(m_btn_switch.getText().toString()))
        {
            m_btn_switch.setEnabled(false);
            m_btn_switch.setTextColor(Color.BLACK);
        }
        else {
            m_btn_switch.setEnabled(true);
            m_btn_switch.setTextColor(Color.WHITE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shakeme);
        m_context=this;
        m_aToast = new AToast(ShakeMeActivity.this);
        m_aToast.m_bDebugMode=false;
        //-------TapMe DB
        m_dbTapme = new DBTapme(m_context,m_strTableName);
        //-------Preference DB
        m_appPref = new AppPref(m_context,"tapme_pref");
        m_appPref.LoadPref();
        //-----------------toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.shake_me_challenge));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        m_bwhite = new AHardwareFingerprint(m_context).check_white_list();

        numCount = 0;
        numCount2 = 0;
        mtvOutput = findViewById(R.id.tvOutput);
        mtvOutput.setVisibility(View.GONE);
        mtvShakeMe=findViewById(R.id.tvScrollMe);
        RestoreShakeText(true);
        mtvCount = findViewById(R.id.tvCount);
        mtvTimer = findViewById(R.id.tvTimer);
        mBtnTapMe = findViewById(R.id.btn1);
        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The label stands for the round state: "Start" means idle, so this branch begins
                // a round.
                if( "Start".equals(m_btn_switch.getText().toString()) ) {
                    m_btn_switch.setText("Stop");
                    RestoreStartButton();
                    // The timer resets to 60 and the first tick is posted one second out, so the
                    // display shows 59 after the first second.
                    m_nTime = 60;
                    mtvTimer.setText(Integer.toString(m_nTime));
                    {
                        numCount = 0;
                        numCount2 = 0;
                    }
                    RestoreShakeText(false);
                    mtvCount.setText(Integer.toString(numCount));
                    mHandlerTime.postDelayed(timerRun, 1000);
                } else {
                    // Removing the pending tick ends the round here without submitting, storing or
                    // toasting a score.
                    m_nTime = 60;
                    m_btn_switch.setText("Start");
                    m_btn_switch.setEnabled(true);
                    mtvTimer.setText(Integer.toString(m_nTime));
                    mHandlerTime.removeCallbacks(timerRun);
                    RestoreShakeText(true);
                }
            }
        });
        //-----------region
        m_strRegion = Locale.getDefault().getCountry();
        //----PurchaseDB
        m_aPrefPurchase = new APrefPurchase(m_context,"tapme");
        m_aPrefPurchase.LoadPrefPurchase();
        m_tapMeClient = new TapMeClient(m_context, m_url,"shake_me_leaderboard","shake_me_leaderboar");
        m_aScreen = new AScreen(m_context);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Sensor timestamps are nanoseconds since boot.
        lastUpdate = SystemClock.elapsedRealtimeNanos();
    }
    /**
     * With bIdle true the idle hint is shown, and with false the shake prompt. Both use the same
     * grey.
     */
    void RestoreShakeText(boolean bIdle){
        if( bIdle){
            mtvShakeMe.setText(getResources ().getString(R.string.shakeme_tint));
            mtvShakeMe.setTextColor(getResources().getColor(R.color.grey_700));
        }
        else{
            mtvShakeMe.setText(getResources ().getString(R.string.shake_phone));
            mtvShakeMe.setTextColor(getResources().getColor(R.color.grey_700));
        }
    }
    /**
     * Each run lowers m_nTime by one and reposts itself a second later until it hits zero, which
     * gives 60 ticks per round. The onDestroy removal is what stops this chain if the screen
     * closes mid-round.
     */
    final Runnable timerRun = new Runnable(){
        public void run(){
            m_nTime--;
            mtvTimer.setText(Integer.toString(m_nTime));
            // At zero the round is finished: the score is submitted when online, the UI goes back
            // to idle, the score is stored locally, and the average is toasted.
            if( m_nTime == 0) {
                if(m_appPref.isM_bOfflineMode() == false){
                    m_tapMeClient.WriteScoreCheckName(m_aPrefPurchase.getM_strNickName(),String.valueOf(numCount),m_strRegion,null);
                }
                mHandlerTime.removeCallbacks(timerRun);
                m_nTime = 60;
                m_btn_switch.setText("Start");
                RestoreStartButton();
                mtvTimer.setText(Integer.toString(m_nTime));
                RestoreShakeText(true);
                m_dbTapme.AppendScore(numCount);
                // Dividing by 60.0 keeps the fraction. For example, 90 shakes gives 1.5, shown as
                // "1.50". String.format uses the default locale, so the decimal separator can be a
                // comma.
                double d = numCount/60.0;
                String myDoubleString =String.format("%.2f",d);

                m_aToast.AToastLong(getResources().getString(R.string.timeout) + "," + getResources().getString(R.string.average_per_second) + myDoubleString + getResources().getString(R.string.times));

            }else{

                mHandlerTime.postDelayed(this, 1000  ) ;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.example_menu, menu);
        this.menu = menu;
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // History opens PopHistoryDB on the "shake_me" table. Leaderboard opens
        // LeaderBoardActivity with the URL from GetUrl. FLAG_ACTIVITY_CLEAR_TOP brings back an
        // instance already in the task and closes the activities above it, instead of stacking a
        // second copy.
        switch (item.getItemId()) {
            case R.id.itemHistory:
                Intent it_history = new Intent(ShakeMeActivity.this, PopHistoryDB.class);
                it_history.putExtra("TableName","shake_me");
                it_history.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it_history);
                return true;
            case R.id.itemLeaderBoard: {

                String url = m_tapMeClient.GetUrl();
                Intent intent = new Intent(ShakeMeActivity.this, LeaderBoardActivity.class);
                intent.putExtra("URL",url);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(intent);
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }
    /**
     * Only accelerometer events are passed on. That matches the single sensor registered in
     * onResume.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        // Determine which sensor.
        int type = sensorEvent.sensor.getType();

        // If it's the accelerometer ...
        if(type == Sensor.TYPE_ACCELEROMETER){
            getAccelerometer(sensorEvent);

        }

    }
    private float mLastX=-1.0f, mLastY=-1.0f, mLastZ=-1.0f;
    private long mLastTime;
    private int mShakeCount = 0;
    private long mLastShake;
    private static final int FORCE_THRESHOLD = 350;
    private static final int TIME_THRESHOLD = 100;
    private static final int SHAKE_TIMEOUT = 500;
    private static final int SHAKE_DURATION = 1000;
    private static final int SHAKE_COUNT = 3;
    private long mLastForce;
    private static final int SHAKE_THRESHOLD = 800;
    // get the acceleration in X,Y,Z axis
    private void getAccelerometer(SensorEvent event) {
        float[] values = event.values;
        float x = values[0];
        float y = values[1];
        float z = values[2];
        long actualTime = event.timestamp;
        // gForce will be close to 1 when there is no movement.
        float gForce = (x * x + y * y + z * z)/(SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
        if (gForce >= 10) {
            // Peaks within 200 ms of the last accepted one are dropped, so one physical shake that
            // spans several events counts once.
            if ((actualTime - lastUpdate) < 200000000L) { // 200 ms
                return;
            }
            //backup last update
            lastUpdate = actualTime;
            // lastUpdate moves forward even when idle, but only a running round raises numCount
            // and the display.
            if( "Stop".equals(m_btn_switch.getText().toString()) ) {
                mtvShakeMe.setTextColor(getResources().getColor(R.color.grey_300));
                numCount++;
                mtvCount.setText(Integer.toString(numCount));
            }
            mtvShakeMe.setTextColor(getResources().getColor(R.color.grey_700));
        }
    }
    AScreen m_aScreen;
    APrefPurchase   m_aPrefPurchase;
    AppPref m_appPref;
    //----TapMe
    DBTapme         m_dbTapme;
    /**
     * This table name is handed to DBTapme in onCreate, so this screen's scores go in their own
     * table.
     */
    String          m_strTableName="shake_me";
    private int             m_nTime;
    private TextView        mtvShakeMe;
    Button mBtnSkip;
    Button mBtnTapMe;


    /**
     * Base endpoint for both score submission and the leaderboard link that TapMeClient builds.
     */
    String m_url = "https://leaderboard.example/tapme_leaderboard_all.php" ;
    AToast  m_aToast;
    TapMeClient m_tapMeClient;
}
