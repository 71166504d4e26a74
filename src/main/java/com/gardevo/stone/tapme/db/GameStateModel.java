package com.gardevo.stone.tapme.db;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * The game's gas tank, kept in preferences so that the level lasts across app starts.
 */
public class GameStateModel {
    static final String KEY_GAS = "gas";
    final SharedPreferences m_sharedPreferences;
    final MutableLiveData<Integer> m_gasTankLevel;

    public GameStateModel(Application application) {
        m_sharedPreferences = application.getSharedPreferences("game_state", Context.MODE_PRIVATE);
        m_gasTankLevel = new MutableLiveData<>(m_sharedPreferences.getInt(KEY_GAS, 0));
    }

    public LiveData<Integer> gasTankLevel() {
        return m_gasTankLevel;
    }

    public synchronized void incrementGas(int n) {
        setGas(m_sharedPreferences.getInt(KEY_GAS, 0) + n);
    }

    /**
     * Takes one unit off; the level never goes below min.
     */
    public synchronized void decrementGas(int min) {
        int level = m_sharedPreferences.getInt(KEY_GAS, 0);
        if (level > min) {
            setGas(level - 1);
        }
    }

    private void setGas(int level) {
        m_sharedPreferences.edit().putInt(KEY_GAS, level).apply();
        m_gasTankLevel.postValue(level);
    }
}
