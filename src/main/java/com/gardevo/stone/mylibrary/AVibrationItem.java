/*
 * Holds one step of a vibration pattern: amplitude, duration, pause, pattern id, timestamp,
 * progress and a uid that starts at -1. The setters store any value. The amplitude, duration and
 * pause getters clamp the stored field into range and write the clamped value back, so later reads
 * see the clamped number.
 */
package com.gardevo.stone.mylibrary;

import java.sql.Timestamp;

public class AVibrationItem {
    public int getM_nItemAmp() {
        // Clamps to 1..255: 300 reads as 255 and 0 reads as 1.
        if(m_nItemAmp>=255)m_nItemAmp=255;
        if(m_nItemAmp<=1)m_nItemAmp=1;
        return m_nItemAmp;
    }

    public void setM_nItemAmp(int m_nItemAmp) {
        this.m_nItemAmp = m_nItemAmp;
    }
    int m_nItemAmp;
    int m_nItemDuration;
    public int getM_nItemDuration() {
        // Clamps to 25..1000: 10 reads as 25 and 5000 reads as 1000.
        if(m_nItemDuration>=1000)m_nItemDuration=1000;
        if(m_nItemDuration<=25)m_nItemDuration=25;
        return m_nItemDuration;
    }

    public void setM_nItemDuration(int m_nItemDuration) {
        this.m_nItemDuration = m_nItemDuration;
    }
    public long getM_nItemPause() {
        // Clamps to 1..1000, so a pause of 0 reads as 1.
        if(m_nItemPause>=1000)m_nItemPause=1000;
        if(m_nItemPause<=1)m_nItemPause=1;
        return m_nItemPause;
    }

    public void setM_nItemPause(long m_nItemPause) {
        this.m_nItemPause = m_nItemPause;
    }

    long m_nItemPause;

    public Timestamp getM_timestamp() {
        return m_timestamp;
    }

    public void setM_timestamp(Timestamp m_timestamp) {
        this.m_timestamp = m_timestamp;
    }

    Timestamp m_timestamp;

    public long getM_pattern_id() {
        return m_pattern_id;
    }

    public void setM_pattern_id(long m_pattern_id) {
        this.m_pattern_id = m_pattern_id;
    }

    long m_pattern_id;

    public int getM_nCurrentProgress() {
        return m_nCurrentProgress;
    }

    public void setM_nCurrentProgress(int m_nCurrentProgress) {
        this.m_nCurrentProgress = m_nCurrentProgress;
    }

    int m_nCurrentProgress;

    private long m_uid = -1;

    public long getM_uid() {
        return m_uid;
    }

    public void setM_uid(long m_uid) {
        this.m_uid = m_uid;
    }


}
