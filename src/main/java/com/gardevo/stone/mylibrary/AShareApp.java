/*
 * Opens the system share chooser with plain text made of the given message and a store listing
 * link built from appURL. It returns 0 once the chooser is started and -1 if any exception is
 * thrown.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.content.Intent;

public class AShareApp {
    Context m_context;
    public AShareApp(Context context){m_context=context;}

    public int Share(String textToShare, String appURL) {

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            // The message sits between a leading newline and a blank line, and the link follows
            // it.
            String shareMessage = "\n" + textToShare + "\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id="+appURL+"\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            m_context.startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch(Exception e) {
            return -1;
        }

        return  0;
    }
}
