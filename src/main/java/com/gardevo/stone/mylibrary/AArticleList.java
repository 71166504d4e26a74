/*
 * Keeps an ordered, in-memory list of AArticle objects. It offers index-based insert, remove,
 * clear and lookup, with shortcuts to an entry's title, URL and id. Every index method passes
 * straight to ArrayList, so a bad index throws IndexOutOfBoundsException.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AArticleList
{
    /**
     * The list is public, so other code can change it directly and bypass these methods.
     */
    public List<AArticle> m_article_list = null;

    Context m_context;

    public AArticleList(Context _context)
    {
        m_article_list = new ArrayList<AArticle>();
        m_context = _context;
    }

    public void add_record(int pos, AArticle article)
    {
        // A negative pos appends to the end. A pos greater than the current size throws.
        if (pos>= 0)
            m_article_list.add(pos, article);
        else
            m_article_list.add(article);
    }

    public void Remove(int pos) {
        m_article_list.remove(pos);
    }

    public void Clear() {
        m_article_list.clear();
    }

    public String GetArticleTitle(int pos) {
        return m_article_list.get(pos).getM_strArticleName();
    }

    public String GetArticleUrl(int pos) {
        return m_article_list.get(pos).getM_strArticleUrl();
    }

    public AArticle GetRecord(int pos)
    {
        return m_article_list.get(pos);
    }

    public int GetSize()
    {
        return m_article_list.size();
    }

    public long GetUID(int pos) {
        return m_article_list.get(pos).getM_uid();
    }

}
