package com.gardevo.stone.tapme;

import android.content.Context;

/**
 * The rows of MainActivity's score history, for PopHistory.
 */
public class CustomAdapter extends CustomAdapterDB {
    public CustomAdapter(TotalHistoryScore totalHistoryScore, Context context) {
        super(TotalHistoryScore.m_scoreRecordsList, context);
    }
}
