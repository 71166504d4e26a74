/*
 * Holds score records in the order they are added, as the list behind a history screen; size and
 * AddRecord pass straight through to the list.
 */
package com.gardevo.stone.tapme;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RecordList {

    public List<ScoreRecord> m_RecordList = null;
    Context m_context;

    public RecordList(Context context) {
        m_context = context;
        m_RecordList = new ArrayList<>();
    }

    public int size()
    {
        return m_RecordList.size();
    }

    public void AddRecord(ScoreRecord scoreRecord)
    {
        m_RecordList.add(scoreRecord);
    }
}
