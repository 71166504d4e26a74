/*
 * Holds the Android Context it is given and nothing else.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;

public class AAccount {
    Context m_context;

    public AAccount(Context context) {
        m_context = context;
    }

}
