/*
 * Shows short or long toasts on the given Context; AToastDebug shows a short toast only while the
 * public m_bDebugMode flag is true, and that flag starts false.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.widget.Toast;

public class AToast {
    private Context m_context;
    public boolean m_bDebugMode;

    public AToast(Context c){
        m_context=c;
        m_bDebugMode= false;
    }

    public void AToastShort(String strMsg){

        Toast.makeText(m_context, strMsg, Toast.LENGTH_SHORT).show();
    }

    public void AToastLong(String strMsg){
        Toast.makeText(m_context, strMsg, Toast.LENGTH_LONG).show();

    }

    public void AToastDebug(String strMsg){if(m_bDebugMode){
        AToastShort(strMsg);
    }


    }
}
