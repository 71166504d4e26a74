package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Loops a clip by chaining two players with setNextMediaPlayer. The next one starts as the current
 * one ends.
 */
public class LoopMediaPlayer {
    public static final String TAG = LoopMediaPlayer.class.getSimpleName();

    /**
     * Construct a new LoopMediaPlayer
     *
     * @param context Application context
     * @param resId   Resource ID of the raw asset
     * @return A new player
     */
    public static LoopMediaPlayer create(Context context, int resId) {
        return new LoopMediaPlayer(context, resId);
    }

    /**
     * Resource ID
     */
    private int mResId;

    /**
     * Context
     */
    private Context mContext;

    /**
     * Counter to track how many times the clip has been played
     */
    private int mCounter;

    /**
     * The current MediaPlayer the user sees
     */
    private MediaPlayer mCurrentPlayer;

    /**
     * The next MediaPlayer the user will see when the current player ends
     */
    private MediaPlayer mNextPlayer;

    /**
     * Listener that creates the next MediaPlayer when the current one completes
     */
    private MediaPlayer.OnCompletionListener onCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Order matters. The finished player is released, the next one is promoted,
                    // and only then is a new next player chained onto the promoted one.
                    mp.release();
                    mCurrentPlayer = mNextPlayer;
                    createNextMediaPlayer();
                    mCounter++;
                    Log.d(TAG, String.format("Loop #%d", mCounter));
                }
            };

    public LoopMediaPlayer(Context context, int resId) {
        this.mContext = context;
        this.mResId = resId;
        // Starts at 1, so the first completion logs "Loop #2".
        this.mCounter = 1;

        // Create the first MediaPlayer
        mCurrentPlayer = MediaPlayer.create(mContext, mResId);
        mCurrentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mCurrentPlayer.start();
                mCurrentPlayer.setVolume(100.0f, 100.0f);
            }
        });

        // Create/Set up the next MediaPlayer
        createNextMediaPlayer();
    }

    private void createNextMediaPlayer() {

        mNextPlayer = MediaPlayer.create(mContext, mResId);
        mNextPlayer.setVolume(100.0f, 100.0f);

        mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
        mCurrentPlayer.setOnCompletionListener(onCompletionListener);

    }

    /**
     * Stop the MediaPlayers
     *
     */
    public void stop() {
        // Only stops playback; release() must still be called to free both players.
        if(mCurrentPlayer != null){
            mCurrentPlayer.stop();
        }
        if(mNextPlayer != null) {
            mNextPlayer.stop();
        }

    }

    /**
     * Release the player.
     */
    public void release() {
        if(mCurrentPlayer != null)      mCurrentPlayer.release();
        if(mNextPlayer != null)         mNextPlayer.release();
    }

}
