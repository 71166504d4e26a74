/*
 * Describes one recorded audio file by name, path, creation date string, length and size.
 * DeleteFile removes the file at the stored path from disk. AAudioFileList keeps these records and
 * sorts them by parsing the creation date string.
 */
package com.gardevo.stone.mylibrary;

import java.io.File;

public class AAudioFile {
    private String m_str_filename;

    private String m_strFilePath;

    /**
     * AAudioFileList parses this string with the pattern yyyy/MM/dd HH:mm:ss when sorting.
     */
    private String m_strCreatedDate;

    private long m_nLength;

    private int m_nSize;

    public String getM_strFileName() {
        return m_str_filename;
    }

    public void setM_strFileName(String m_strFileName) {
        this.m_str_filename = m_strFileName;
    }

    public String getM_strFilePath() {
        return m_strFilePath;
    }

    public void setM_strFilePath(String m_strFilePath) {
        this.m_strFilePath = m_strFilePath;
    }

    public String getM_strCreatedDate() {
        return m_strCreatedDate;
    }

    public void setM_strCreatedDate(String m_strCreatedDate) {
        this.m_strCreatedDate = m_strCreatedDate;
    }

    public long getM_nLength() {
        return m_nLength;
    }

    public void setM_nLength(long m_nLength) {
        this.m_nLength = m_nLength;
    }

    public int getM_nSize() {
        return m_nSize;
    }

    public void setM_nSize(int m_nSize) {
        this.m_nSize = m_nSize;
    }

    private int GetFileLength() {
        File file = new File(m_strFilePath);
        // Converts bytes to whole kilobytes with integer division, so 2047 bytes gives 1 and
        // anything under 1024 gives 0.
        m_nSize = (int) (file.length() / 1024L);
        return m_nSize;
    }

    /**
     * Returns true only when the file existed and File.delete succeeded. A missing file or a
     * failed delete both give false.
     */
    public boolean DeleteFile() {
        File file = new File(m_strFilePath);
        if(file.exists()) {
            if(file.delete())
                return true;
            else
                return false;
        }
        else
            return false;
    }

}
