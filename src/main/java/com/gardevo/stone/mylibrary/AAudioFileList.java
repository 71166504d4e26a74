/*
 * Keeps an ordered list of AAudioFile records and exposes them by index. It can sort the list by
 * creation date, newest or oldest first, and can delete files from disk. Delete removes a list
 * entry only after its file is deleted, while DeleteAllFiles deletes files but leaves every entry
 * in place. Callers read the records back by position through the getters.
 */
package com.gardevo.stone.mylibrary;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AAudioFileList {
    private List<AAudioFile> m_list = null;

    public AAudioFileList() {
        m_list = new ArrayList<AAudioFile>();
    }

    public void add_record(int pos, AAudioFile audioFile) {
        m_list.add(pos, audioFile);
    }

    public void add_record(AAudioFile audioFile) {
        m_list.add(audioFile);
    }

    /**
     * The result of each DeleteFile call is ignored, and the list keeps every entry.
     */
    public void DeleteAllFiles() {
        for (int i = 0; i < m_list.size(); i++) {
            m_list.get(i).DeleteFile();
        }
    }

    public boolean Delete(int nPos) {
        // A negative index returns false. An index past the end throws from get, because only the
        // lower bound is checked.
        if (nPos>=0) {
            // The entry is removed only when the file was actually deleted, so a failed delete
            // leaves the list unchanged.
            if(m_list.get(nPos).DeleteFile()) {
                m_list.remove(nPos);
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }

    public void Clear() {
        m_list.clear();
    }

    /**
     * Always returns 0. Any value other than the two named cases leaves the order untouched.
     */
    public int Sort(ASortE order) {
        switch(order) {
            case CREATED_NEWEST_FIRST: {
                return SortCreatedNewestFirst();
            }
            case CREATED_OLDEST_FIRST: {
                return SortCreatedOldestFirst();
            }
        }
        return 0;
    }

    public int SortCreatedOldestFirst() {
        Collections.sort(m_list, new Comparator<AAudioFile>() {
            // Each call builds its own formatter, whose pattern must match the creation date
            // strings exactly.
            DateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            @Override
            public int compare(AAudioFile o1, AAudioFile o2) {
                try {
                    return f.parse(o1.getM_strCreatedDate()).compareTo(f.parse(o2.getM_strCreatedDate()));
                } catch (ParseException e) {
                    // An unparseable date is rethrown unchecked, which aborts Collections.sort and
                    // escapes to the caller.
                    throw new IllegalArgumentException(e);
                }
            }
        });
        return 0;
    }

    public int SortCreatedNewestFirst() {
        Collections.sort(m_list, new Comparator<AAudioFile>() {
            DateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            @Override
            public int compare(AAudioFile o1, AAudioFile o2) {
                try {
                    // The operands are swapped compared with SortCreatedOldestFirst, which
                    // reverses the order so the latest date comes first.
                    return f.parse(o2.getM_strCreatedDate()).compareTo(f.parse(o1.getM_strCreatedDate()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
        return 0;
    }

    public AAudioFile GetRecord(int pos) {
        return  m_list.get(pos);
    }

    /**
     * Despite its name, this returns the creation date string.
     */
    public String GetModifiedDate(int pos) {
        return m_list.get(pos).getM_strCreatedDate();
    }

    public String GetFilePath(int pos) {
        return m_list.get(pos).getM_strFilePath();
    }

    public String GetFileName(int pos) {
        return m_list.get(pos).getM_strFileName();
    }

    public long GetLength(int pos) {
        return m_list.get(pos).getM_nLength();
    }

    public int GetListSize() {
        return m_list.size();
    }

}
