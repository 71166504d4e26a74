package com.gardevo.stone.tapme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's two settings, kept in the SharedPreferences of the given name: offline mode (no score
 * is posted) and lock-stop (a running round can't be stopped). Both are false until set.
 */
public class AppPref {
    SharedPreferences m_sharedPreferences;
    boolean m_bOfflineMode;
    boolean m_bLockStop;

    public AppPref(Context context, String strName) {
        m_sharedPreferences = context.getSharedPreferences(strName, Context.MODE_PRIVATE);
    }

    public void LoadPref() {
        m_bOfflineMode = m_sharedPreferences.getBoolean("OfflineMode", false);
        m_bLockStop = m_sharedPreferences.getBoolean("LockStop", false);
    }

    public void SavePref() {
        m_sharedPreferences.edit()
                .putBoolean("OfflineMode", m_bOfflineMode)
                .putBoolean("LockStop", m_bLockStop)
                .apply();
    }

    public boolean isM_bOfflineMode() {
        return m_bOfflineMode;
    }

    public void setM_bOfflineMode(boolean m_bOfflineMode) {
        this.m_bOfflineMode = m_bOfflineMode;
    }

    public boolean isM_bLockStop() {
        return m_bLockStop;
    }

    public void setM_bLockStop(boolean m_bLockStop) {
        this.m_bLockStop = m_bLockStop;
    }
}
