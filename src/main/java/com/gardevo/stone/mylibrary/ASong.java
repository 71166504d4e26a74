/*
 * Holds one song entry: id, timestamp, image name, name, short description and lock status, each
 * with a plain getter and setter. check_lock reports whether the status is exactly "lock". The
 * constructor takes a Context but stores nothing, so m_context stays null.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;

import java.sql.Timestamp;

public class ASong {
    long m_uid;

    public long getM_uid() {
        return m_uid;
    }

    public void setM_uid(long m_uid) {
        this.m_uid = m_uid;
    }

    public Timestamp getM_timestamp() {
        return m_timestamp;
    }

    public void setM_timestamp(Timestamp m_timestamp) {
        this.m_timestamp = m_timestamp;
    }

    Timestamp m_timestamp;

    Context m_context;

    public String getM_str_imghead() {
        return m_str_imghead;
    }

    public void setM_str_imghead(String m_str_imghead) {
        this.m_str_imghead = m_str_imghead;
    }

    String  m_str_imghead;
    String m_str_name;
    String m_str_short_description;

    public String getM_str_short_description() {
        return m_str_short_description;
    }

    public void setM_str_short_description(String m_str_short_description) {
        this.m_str_short_description = m_str_short_description;
    }

    String m_str_status;

    public ASong(Context context){}

    public String getM_str_status() {
        return m_str_status;
    }

    public boolean check_lock(){
        // compareTo returns 0 only for an equal string, so "Lock" or "locked" count as unlocked;
        // the status must be set first, because a null status throws here.
        int n =  m_str_status.compareTo("lock");
        if(n==0)return true;
        return false;
    }
    public void setM_str_status(String m_str_status) {
        this.m_str_status = m_str_status;
    }

    public String getM_strName() {
        return m_str_name;
    }

    public void setM_strName(String m_strName) {
        this.m_str_name = m_strName;
    }
}
