/*
 * Runs a 60-second tapping round where taps on one button count only while the switch reads
 * "Stop", and a second button plays a translate animation on the tap button and removes it from
 * layout until the next Start. A single Handler runs timerRun once per second; at zero the count
 * goes to TapMeClient unless offline mode is set, and the per-second average is shown in a toast.
 * No local score history is written here. Touches that reach the activity itself go to a
 * GestureDetector whose listener only logs.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gardevo.stone.mylibrary.AHardwareFingerprint;
import com.gardevo.stone.mylibrary.APrefPurchase;
import com.gardevo.stone.mylibrary.AScreen;
import com.gardevo.stone.mylibrary.AToast;

import java.util.Locale;

public class ButtonSkipOrHit2Activity extends AppCompatActivity {
    /**
     * mBtnTapMe is the counted target; mBtnSkip hides it.
     */
    Button mBtnTapMe,mBtnSkip;
    private Menu menu;
    private TextView mtvCount,mtvTimer;
    private int numCount;

    private Handler mHandlerTime = new Handler();
    private int m_nTime;
    private Button m_btn_switch;

    APrefPurchase m_aPrefPurchase;
    AppPref m_appPref;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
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

    private Context m_context;
    AToast m_aToast;
    AScreen m_aScreen;
    String m_strRegion;
    TapMeClient m_tapMeClient;

    boolean m_bwhite=false;

    String m_url = "https://tapme.example/tapme_leaderboard_all.php";

    /**
     * Same countdown as the running-button mode but with nothing to move and no local save: at
     * zero it submits unless offline, resets to 60 and "Start", and reports numCount/60 (45 taps
     * gives "0.75").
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
                // The runnable is executing, not queued, so it is already off the queue; the reset
                // below ends the round because no new post is made on this branch.
                mHandlerTime.removeCallbacks(timerRun);
                m_nTime=60;
                m_btn_switch.setText("Start");
                RestoreStartButton();
                mtvTimer.setText(Integer.toString(m_nTime));

                double average=(double)numCount/60;
                String strAverage=String.format("%.2f", average);
                m_aToast.AToastLong(getResources().getString(R.string.timeout) + "," + getResources().getString(R.string.average_per_second) + strAverage + getResources().getString(R.string.times));
            }
            else
            {
                mHandlerTime.postDelayed(this,1000);
            }
        }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button_skip_or_hit2);

        m_context=this;

        m_aToast = new AToast(this);
        m_aToast.m_bDebugMode=false;

        m_appPref=new AppPref(m_context, "tapme_pref");
        m_appPref.LoadPref();

        Toolbar toolbar =findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.button_skip_or_hit_challenge));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AHardwareFingerprint aHardwareFingerprint;
        aHardwareFingerprint=new AHardwareFingerprint(m_context);
        m_bwhite=aHardwareFingerprint.check_white_list();

        numCount = 0;
        mtvCount = findViewById(R.id.tvCount);
        mtvTimer = findViewById(R.id.tvTimer);

        mBtnTapMe = findViewById(R.id.btn1);
        mBtnTapMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps count only while a round runs.
                if ("Stop".equals(m_btn_switch.getText().toString())) {
                    numCount++;
                    mtvCount.setText(Integer.toString(numCount));
                }
            }
        });

        mBtnSkip = findViewById(R.id.btnRun);
        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts, then the button is set GONE right away, so taps can't
                // count again until Start makes it visible.
                Animation animation=AnimationUtils.loadAnimation(m_context, R.anim.anim_translate);
                mBtnTapMe.startAnimation(animation);

                mBtnTapMe.setVisibility(View.GONE);

            }
        });
        m_btn_switch = findViewById(R.id.btnSwitch);
        m_btn_switch.setText("Start");
        m_btn_switch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if ("Start".equals(m_btn_switch.getText().toString())) {
                    m_btn_switch.setText("Stop");
                    // Called after the label becomes "Stop", so lock-stop can disable the switch
                    // during the round.
                    RestoreStartButton();

                    m_nTime = 60;
                    mtvTimer.setText(Integer.toString(m_nTime));

                    numCount = 0;
                    mtvCount.setText(Integer.toString(numCount));
                    // A skip in an earlier round left the tap button gone.
                    mBtnTapMe.setVisibility(View.VISIBLE);

                    mHandlerTime.postDelayed(timerRun, 1000);
                }
                else {
                    // A manual stop submits nothing and leaves the tap button's visibility as it
                    // is.
                    m_nTime = 60;
                    m_btn_switch.setText("Start");
                    m_btn_switch.setEnabled(true);
                    mtvTimer.setText(Integer.toString(m_nTime));
                    mHandlerTime.removeCallbacks(timerRun);
                }
            }
        });

        // Country code of the default locale, sent with each submitted score.
        m_strRegion=Locale.getDefault().getCountry();

        m_aPrefPurchase=new APrefPurchase(m_context, "tapme");
        m_aPrefPurchase.LoadPrefPurchase();

        m_tapMeClient=new TapMeClient(m_context, m_url, "button_skip_or_hit_leaderboard", "button_skip_or_hit_leaderboar");

        m_aScreen=new AScreen(m_context);
        // The detector gets only the touch events that reach the activity's onTouchEvent, meaning
        // those no child view consumed.
        mgListener = new MyGestureListener();
        mDetector = new GestureDetector(this, mgListener);
    }

    /**
     * Log tag for the gesture callbacks.
     */
    private static final String TAG = "MyGesture";
    private MyGestureListener mgListener;
    private GestureDetector mDetector;

    //注意该方法  我在做操作测试时候当ACTION_DOWN之后如果不再返回true    这时候之后的 事件都将不会响应了
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取事件
        return mDetector.onTouchEvent(event);
    }

    /**
     * Each callback only writes a debug log under TAG; none changes the count, timer or buttons.
     */
    private class MyGestureListener implements GestureDetector.OnGestureListener {
        //委托事件
        @Override
        //用户轻触触摸屏，由1个MotionEvent ACTION_DOWN触发
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown:按下");
            return false;
        }

        @Override
        //用户按下触摸屏一段时间，尚未达到长按
        public void onShowPress(MotionEvent e) {
            Log.d(TAG, "onShowPress:手指按下一段时间,不过还没到长按");
        }

        @Override
        //用户松开触摸屏，由一个1个MotionEvent ACTION_UP触发
        public boolean onSingleTapUp(MotionEvent e) {

            Log.d(TAG, "onSingleTapUp:手指离开屏幕的一瞬间");
            return false;
        }

        @Override
        //用户按下触摸屏、并拖动
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            Log.d(TAG, "onScroll:在触摸屏上滑动");
            return false;
        }

        @Override
        //用户长按触摸屏
        public void onLongPress(MotionEvent e) {

            Log.d(TAG, "onLongPress:长按并且没有松开");
        }

        @Override
        //用户按下触摸屏、快速移动后松开
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            Log.d(TAG, "onFling:迅速滑动，并松开");

            return false;
        }
    }

    /**
     * With lock-stop on, a switch labelled "Stop" is disabled with black text; every other case
     * leaves it enabled with white text.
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
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        // Preferences are reloaded before RestoreStartButton so its lock-stop check uses current
        // values.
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
