package media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays through the platform MediaPlayer, starting as soon as the source is prepared.
 */
public class AndroidMediaPlayer extends BasePlayer {
    private MediaPlayer mMediaPlayer = null;

    @Override
    public void setDataSource(String path) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            mp.start();
            if (mSelnoliaPlayListener != null) {
                mSelnoliaPlayListener.playPrepared(this);
            }
        });
        player.setOnCompletionListener(mp -> {
            state = STATE_IDLE;
            if (mSelnoliaPlayListener != null) {
                mSelnoliaPlayListener.playCompletion(this);
            }
        });
        // Returning true keeps the platform from also calling the completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            state = STATE_IDLE;
            if (mSelnoliaPlayListener != null) {
                mSelnoliaPlayListener.playError(this);
            }
            return true;
        });
        try {
            player.setDataSource(path);
            state = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            state = STATE_IDLE;
            // Posted like the player's own errors, so a listener that moves on to the next path
            // does not recurse into this call.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mSelnoliaPlayListener != null) {
                    mSelnoliaPlayListener.playError(this);
                }
            });
        }
    }

    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // not started yet; release below still frees it
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        state = STATE_IDLE;
    }

    @Override
    public void setLooping(boolean looping) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }
}
