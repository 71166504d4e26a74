package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's nickname, kept in the SharedPreferences of the given name. It reads "" until one
 * is saved.
 */
public class APrefPurchase {
    SharedPreferences m_sharedPreferences;
    String m_strNickName = "";

    public APrefPurchase(Context context, String strName) {
        m_sharedPreferences = context.getSharedPreferences(strName, Context.MODE_PRIVATE);
    }

    public void LoadPrefPurchase() {
        m_strNickName = m_sharedPreferences.getString("NickName", "");
    }

    public void SavePrefPurchase() {
        m_sharedPreferences.edit().putString("NickName", m_strNickName).apply();
    }

    public String getM_strNickName() {
        return m_strNickName;
    }

    public void setM_strNickName(String m_strNickName) {
        this.m_strNickName = m_strNickName;
    }
}
