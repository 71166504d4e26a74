/*
 * Plain data holder for one article: id, name, URL, note and content bytes, plus the Context it
 * was made with. The getters and setters read and write the fields directly, with no checks or
 * copying. AArticleList stores these objects and reads the name, URL and id through these getters.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;

import java.io.ByteArrayOutputStream;

public class AArticle
{
    private long m_uid;

    private String m_strArticleName;

    /**
     * The getter returns this same stream object, so writes made by a caller show up in the
     * article.
     */
    private ByteArrayOutputStream m_byteArticleContent;

    private String m_strArticleUrl;

    private String m_strArticleNote;

    Context m_context;

    public long getM_uid() {
        return m_uid;
    }

    public void setM_uid(long m_uid) {
        this.m_uid = m_uid;
    }

    public String getM_strArticleName() {
        return m_strArticleName;
    }

    public void setM_strArticleName(String m_strArticleName) {
        this.m_strArticleName = m_strArticleName;
    }

    public ByteArrayOutputStream getM_byteArticleContent() {
        return m_byteArticleContent;
    }

    public void setM_byteArticleContent(ByteArrayOutputStream m_byteArticleContent) {
        this.m_byteArticleContent = m_byteArticleContent;
    }

    public String getM_strArticleUrl() {
        return m_strArticleUrl;
    }

    public void setM_strArticleUrl(String m_strArticleUrl) {
        this.m_strArticleUrl = m_strArticleUrl;
    }

    public String getM_strArticleNote() {
        return m_strArticleNote;
    }

    public void setM_strArticleNote(String m_strArticleNote) {
        this.m_strArticleNote = m_strArticleNote;
    }

    public AArticle(Context _context) {
        m_context = _context;

        // The id starts at -1 rather than 0. The name, URL, note and content stay null until they
        // are set.
        m_uid = -1;
    }

}
