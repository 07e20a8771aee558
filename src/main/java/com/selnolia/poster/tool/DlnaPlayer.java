/*
 * Plays one media path at a time through an Android MediaPlayer that is rebuilt for each request.
 * play goes through prepare, which first calls stop to tear down any current player, then creates
 * a new one wired to this object's callbacks and prepares it asynchronously. onPrepared starts
 * playback as soon as preparation ends. Completion and errors both set the state to stopped and
 * are passed on to the one completion listener a caller can set.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.media.MediaPlayer;

import log.Logger;

public class DlnaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    int STATE_STOPPED = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    private MediaPlayer player = null;
    private int state = STATE_STOPPED;
    private MediaPlayer.OnCompletionListener completionListener = null;
    private MediaPlayer.OnPreparedListener preparedListener = null;
    private MediaPlayer.OnErrorListener errorListener = null;

    private Context context;

    private void createPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    private void prepare(String path) {
        // Releasing the previous player first means a new play call replaces the current playback
        // instead of running alongside it.
        stop();
        try {
            createPlayer();
            player.setDataSource(path);
            player.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in setting the source or starting preparation goes through onError, so the
            // completion listener still hears of it.
            this.onError(player, -1, 0);
        }
    }

    public DlnaPlayer(Context context) {
        this.context = context;
    }

    public void onCompletion(MediaPlayer mp) {
        this.state = STATE_STOPPED;
        if (this.completionListener != null) {
            this.completionListener.onCompletion(mp);
        }

    }

    /**
     * Errors are reported through the completion listener, since no error listener is forwarded.
     * Returning true keeps MediaPlayer from also calling onCompletion afterwards.
     */
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.state = STATE_STOPPED;
        if (this.completionListener != null) {
            this.completionListener.onCompletion(mp);
        }

        return true;
    }

    public void onPrepared(MediaPlayer mp) {
        this.state = STATE_PREPARED;
        // Playback begins here with no further call from the caller, on the player handed back by
        // the callback.
        mp.start();
    }

    public void seekTo(int miniTime) {
        try {
            Logger.e("DlnaPlayer -- seekTo");
            // Seeking works only while a player exists, so calls before play or after stop do
            // nothing; exceptions from a state MediaPlayer rejects are swallowed.
            if (player != null) {
                player.seekTo(miniTime);
            }
        } catch (Exception e) {
        }
    }

    public void stop() {
        try {
            if (player != null) {
                try {
                    // stop can throw in some player states, such as before preparation has
                    // finished; its own catch lets reset and release still run.
                    player.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The order stop, reset, release must be kept. The field is cleared only when reset
                // and release succeed.
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        state = STATE_STOPPED;
    }

    public boolean isPlaying() {
        // False whenever no player exists, for example after stop.
        return this.player != null && this.player.isPlaying();
    }

    public void play(String path) {
        this.prepare(path);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }
}
