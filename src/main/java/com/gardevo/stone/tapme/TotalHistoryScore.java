/*
 * Keeps up to ten scores with timestamps in a list and stores them in the "AAAA" preferences under
 * keys HistoryScore<i> and HistoryScore<i>Date. Loading reads slots 0–9 in order, appending keeps
 * the newest ten, and saving rewrites the slots from list order and removes the slots past the
 * end. The list is static, so every instance shares it, and each constructor call replaces it with
 * an empty one.
 */
package com.gardevo.stone.tapme;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class TotalHistoryScore {

    static List<ScoreRecord> m_scoreRecordsList;
    static final String TAG  = "TotalHistoryScore";
    public TotalHistoryScore ()
    {
        m_scoreRecordsList = new ArrayList<>();
    }
    private int m_nMaxRecord = 10;
    public int getCount() {
        return m_scoreRecordsList.size();
    }
    void LoadAllScore(Context context){
        m_scoreRecordsList.clear();
        SharedPreferences sharedPreferences = context.getSharedPreferences("AAAA", Context.MODE_PRIVATE);
        // Slots that hold 0 or are missing are skipped, so later entries move up. For example,
        // slots 0=5, 1=0, 2=8 load as [5, 8], and a saved score of 0 is never reloaded.
        for( int i = 0;i < m_nMaxRecord ;i++)
        {
            int nScore = sharedPreferences.getInt("HistoryScore" + Integer.toString(i), 0);
            if( nScore > 0) {
                ScoreRecord rec = new ScoreRecord();
                rec.numScore = nScore;
                rec.strDateTime = sharedPreferences.getString("HistoryScore" + Integer.toString(i)+"Date", "00年00月00日 00:00:00");
                Log.w(TAG,"Load Score Date= " + rec.strDateTime);
                Log.w(TAG,"Load Score = " + String.valueOf(rec.numScore));
                m_scoreRecordsList.add(rec);
            }
        }
    }

    void AppendScore(int Score)
    {
        // The pattern contains literal CJK characters and uses the default locale. LoadAllScore
        // returns the same text as stored.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);

        ScoreRecord rec = new ScoreRecord();
        rec.strDateTime = str;
        rec.numScore = Score;

        // When the list already holds 10 entries, the oldest (index 0) is dropped first, so the
        // size stays at most 10. Appending does not persist anything until SaveAllScore is called.
        if( m_scoreRecordsList.size() >= m_nMaxRecord){
            m_scoreRecordsList.remove(0);
        }
        m_scoreRecordsList.add(rec);
    }

    void SaveAllScore(Context context)
    {
        int nCount = 0;
        //Save scores to preferences--------
        SharedPreferences sharedPreferences = context.getSharedPreferences("AAAA", Context.MODE_PRIVATE);
        SharedPreferences.Editor eScoreMgr = sharedPreferences.edit();
        // List index becomes slot number, so the oldest score goes to slot 0 and the order
        // survives a load.
        ListIterator<ScoreRecord> iterator =  m_scoreRecordsList.listIterator();
        while (iterator.hasNext()) {
            ScoreRecord scoreRec = iterator.next();
            eScoreMgr.putString("HistoryScore" + Integer.toString(nCount) + "Date", scoreRec.strDateTime);
            eScoreMgr.putInt("HistoryScore" + Integer.toString(nCount), scoreRec.numScore);
            eScoreMgr.apply();
            Log.w(TAG,"Score Date= " + scoreRec.strDateTime);
            Log.w(TAG,"Score = " + Integer.toString(scoreRec.numScore));
            nCount++;
        }
        // Slots past the list are removed, so no stale score is loaded again.
        for (; nCount < m_nMaxRecord; nCount++) {
            eScoreMgr.remove("HistoryScore" + Integer.toString(nCount) + "Date");
            eScoreMgr.remove("HistoryScore" + Integer.toString(nCount));
        }
        eScoreMgr.apply();
    }
}
