/*
 * Plays raw sound resources through one MediaPlayer, which is reused while the same resource is
 * played again and released by stop. m_resid remembers which resource the player holds. The
 * no-argument constructor leaves m_context null, so play needs the Context constructor.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.media.MediaPlayer;

public class ASound {
    MediaPlayer m_mediaPlayer = null;
    public ASound(){

    }
    public ASound(Context context){
        m_context=context;
    }

    public void stop(){
        if(m_mediaPlayer!=null) {
            m_mediaPlayer.stop();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
    }


    public void play(int resid) {
        // A finished player still holds its own clip, so another clip needs a new player.
        if(m_mediaPlayer != null && m_resid != resid) {
            stop();
        }
        m_resid = resid;
        if(m_mediaPlayer == null) {
            m_mediaPlayer = MediaPlayer.create(m_context, resid);
        }
        try {
            // A clip that is still playing is started again from the top on a fresh player.
            if (m_mediaPlayer.isPlaying()) {
                m_mediaPlayer.stop();
                m_mediaPlayer .release();
                m_mediaPlayer = MediaPlayer.create(m_context, resid);
            }
            m_mediaPlayer.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    Context m_context;
    int m_resid;
}
