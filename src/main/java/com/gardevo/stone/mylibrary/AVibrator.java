/*
 * Wraps the platform vibrator for one Activity. The constructor takes the default Vibrator from
 * VibratorManager on API 31 and later, or the vibrator system service before that, and records
 * whether the device has a vibrator. The playback methods build a VibrationEffect on API 26 and
 * later, using per-step amplitudes only when the hardware supports amplitude control, and fall
 * back to timing-only calls on older versions. When no vibrator was found, the pattern methods
 * show a long toast instead.
 */
package com.gardevo.stone.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

public class AVibrator {


    /**
     * Besides returning the flag, shows a toast when no vibrator is present, so calling it only as
     * a test still produces visible output.
     */
    public boolean isM_bhasVibrate() {

        if(!m_bhasVibrate){
            m_aToast.AToastLong("no vibrator");
        }

        return m_bhasVibrate;
    }

    private boolean m_bhasVibrate = false;
    final Activity m_activity;
    Context m_context;
    Vibrator m_vibrator;
    /**
     * Each row is a timing pattern in milliseconds, read as wait, vibrate, pause: row 6 waits 0
     * ms, vibrates for 200 ms, then stays off for 80 ms.
     */
    long [][] m_pattern2 = {{0,50,50},{0,60,60},{0,70,70},{0,80,80}
                        ,{0,90,90},{0,100,100},{0,200,80},{0,300,70}
    ,{0,400,80},{0,500,80}};

    AToast m_aToast;

    public AVibrator(Activity activity, Context context)
    {
        m_activity = activity;
        m_context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager =
                    (VibratorManager) activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            m_vibrator = vibratorManager.getDefaultVibrator();
        } else {
            m_vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        }

        m_aToast = new AToast(m_context);

        // m_bhasVibrate stays false when no Vibrator was returned, so the pattern methods show a
        // toast instead of using it.
        if(m_vibrator!=null)
            this.m_bhasVibrate = m_vibrator.hasVibrator();
    }



    //one shot with the default amplitude
    public void vibrate(long duration)
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            VibrationEffect effect = VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
            m_vibrator.vibrate(effect);

        } else {
            m_vibrator.vibrate(duration);
        }



    }

    public void vibrate(int[] amplitude,long[] pattern, int repeat)
    {

        if(m_bhasVibrate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (m_vibrator.hasAmplitudeControl()) {
                    VibrationEffect effect = VibrationEffect.createWaveform(pattern, amplitude, repeat);
                    m_vibrator.vibrate(effect);
                } else {
                    VibrationEffect effect = VibrationEffect.createWaveform(pattern, repeat);
                    m_vibrator.vibrate(effect);
                }
            } else {
                m_vibrator.vibrate(pattern, repeat);
            }
        }else{
            m_aToast.AToastLong("no vibrator");
        }
    }

    //without amplitude
    public void vibrate(long[] pattern, int repeat)
    {
        // Amplitudes pair index by index with pattern entries: for a three-entry pattern such as a
        // row of m_pattern2, this gives silence during the wait, full strength 255 while
        // vibrating, and 0 during the pause.
        int []amplitude ={0,255,0};

        if(m_bhasVibrate) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (m_vibrator.hasAmplitudeControl()) {
                    VibrationEffect effect = VibrationEffect.createWaveform(pattern, amplitude, repeat);
                    m_vibrator.vibrate(effect);
                } else {
                    VibrationEffect effect = VibrationEffect.createWaveform(pattern, repeat);
                    m_vibrator.vibrate(effect);
                }
            } else {
                m_vibrator.vibrate(pattern, repeat);
            }
        }else{
            m_aToast.AToastLong("no vibrator");
        }
    }

    public void vibrateCancel(){
        m_vibrator.cancel();
    }

    /*
     * @param pattern index into m_pattern2, 0~9
     * @param repeat the index into the chosen pattern at which to repeat, or -1 if
     * you don't want to repeat.
     * */
    public void vibrateChosePattern2(int pattern,int repeat){

        if(m_bhasVibrate) {
            if (pattern < 10) {
                // Stops any running vibration, including a repeating one, before the chosen row
                // starts.
                vibrateCancel();
                vibrate(m_pattern2[pattern], repeat);
            }
        }else{
            m_aToast.AToastLong("no vibrator");
        }

    }
}
