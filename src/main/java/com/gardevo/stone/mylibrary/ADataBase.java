/*
 * Stores the Context it is given and nothing else.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;

public class ADataBase
{
    Context m_context;

    public ADataBase(Context _context)
    {
        m_context = _context;
    }
}
