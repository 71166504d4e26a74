package com.gardevo.stone.tapme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One row a ScoreRecord: its score and its date-time. PopHistoryDB shows a game's table with it.
 */
public class CustomAdapterDB extends RecyclerView.Adapter<CustomAdapterDB.ViewHolder> {
    List<ScoreRecord> m_scoreRecords;
    Context m_context;

    public CustomAdapterDB(RecordList recordList, Context context) {
        this(recordList.m_RecordList, context);
    }

    CustomAdapterDB(List<ScoreRecord> scoreRecords, Context context) {
        m_scoreRecords = scoreRecords;
        m_context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView m_tvScore;
        TextView m_tvDateTime;

        public ViewHolder(View v) {
            super(v);
            m_tvScore = v.findViewById(R.id.tvScore);
            m_tvDateTime = v.findViewById(R.id.tvDateTime);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(m_context).inflate(R.layout.history_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScoreRecord rec = m_scoreRecords.get(position);
        holder.m_tvScore.setText(Integer.toString(rec.numScore));
        holder.m_tvDateTime.setText(rec.strDateTime);
    }

    @Override
    public int getItemCount() {
        return m_scoreRecords.size();
    }
}
