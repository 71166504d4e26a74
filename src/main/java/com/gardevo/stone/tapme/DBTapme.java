package com.gardevo.stone.tapme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each game's scores in one SQLite database, one table a game under the name it gives. The table
 * is created when it is missing.
 */
public class DBTapme extends SQLiteOpenHelper {
    static final String DB_NAME = "tapme.db";
    static final int DB_VERSION = 1;
    Context m_context;
    String m_strTableName;

    public DBTapme(Context context, String strTableName) {
        super(context, DB_NAME, null, DB_VERSION);
        m_context = context;
        m_strTableName = strTableName;
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS \"" + strTableName
                + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT, score INTEGER, datetime TEXT)");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables are made per game in the constructor.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds a row with the current date-time, in the format TotalHistoryScore uses.
     */
    public void AppendScore(int Score) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        ContentValues values = new ContentValues();
        values.put("score", Score);
        values.put("datetime", formatter.format(new Date(System.currentTimeMillis())));
        getWritableDatabase().insert("\"" + m_strTableName + "\"", null, values);
    }

    /**
     * Every row of the table, oldest first.
     */
    public RecordList GetTotalRecord(String strTableName) {
        RecordList recordList = new RecordList(m_context);
        try (Cursor cursor = getReadableDatabase().query("\"" + strTableName + "\"",
                new String[]{"id", "score", "datetime"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                ScoreRecord rec = new ScoreRecord();
                rec.id = cursor.getLong(0);
                rec.numScore = cursor.getInt(1);
                rec.strDateTime = cursor.getString(2);
                recordList.AddRecord(rec);
            }
        }
        return recordList;
    }
}
