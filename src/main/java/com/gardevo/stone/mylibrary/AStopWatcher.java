/*
 * Shows elapsed time as "mm:ss,S" text. Start records the uptime and posts a Runnable that reposts
 * itself with zero delay; each pass works out the elapsed milliseconds and hands the formatted
 * string to the listener. This repeats until Stop removes the Runnable from the Handler, which is
 * bound to the Looper of the thread that created this object.
 */
package com.gardevo.stone.mylibrary;

import android.os.Handler;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AStopWatcher {

    public interface UpdateListener
    {
        void onUpdate(String clock);
    }
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    long timeMill = 0;

    long startTime = 0;
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            updatedTime = timeSwapBuff + timeInMilliseconds;

            updateTime(updatedTime);
            stopWatchHandler.postDelayed(this, 0);
        }

    };

    Handler stopWatchHandler = new Handler();

    UpdateListener m_listener;
    public AStopWatcher(UpdateListener listener) {
        m_listener = listener;
    }

    public void Start() {
        startTime = SystemClock.uptimeMillis();
        stopWatchHandler.postDelayed(updateTimerThread, 0);
    }

    public void Stop()
    {
        stopWatchHandler.removeCallbacks(updateTimerThread);
    }
    private void updateTime(long updatedTime) {

        // Setting the UTC zone makes the millisecond count format as a duration: 61234 ms gives
        // "01:01,234", and 5 ms gives "00:00,5". Minutes wrap after 59 because hours are not
        // shown.
        SimpleDateFormat df = new SimpleDateFormat("mm:ss,S");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strMills = df.format(updatedTime);
        m_listener.onUpdate(strMills);
        return;
    }

}
