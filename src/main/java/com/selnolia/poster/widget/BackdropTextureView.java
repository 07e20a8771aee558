/*
 * Plays a video onto this TextureView's surface and hides the view when stopped. A request from
 * setDataSource either plays at once or, if no surface exists yet, is parked as url with
 * STATE_WAIT_TEXTURE until onSurfaceTextureAvailable picks it up. play builds a MediaPlayer on a
 * background thread. playToken, read and written under this view's lock, lets stop or a newer
 * request invalidate a setup still in progress, so that setup's player is released instead of
 * kept. Player callbacks pass through private methods that update state before calling the
 * listeners set from outside.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.tool.VideoDownloader;

import java.io.File;
import java.lang.reflect.Method;

public class BackdropTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Playback states are numbered 0 to 5; isPlaying and isPaused read the last two.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_WAIT_TEXTURE = STATE_IDLE + 1;
    private final int STATE_PREPARING = STATE_WAIT_TEXTURE + 1;
    private final int STATE_PREPARED = STATE_PREPARING + 1;
    private final int STATE_PLAYING = STATE_PREPARED + 1;
    private final int STATE_PAUSED = STATE_PLAYING + 1;

    private MediaPlayer mMediaPlayer = null;
    private Surface mSurface = null;

    private MediaPlayer.OnCompletionListener onCompletionListener = null;
    private MediaPlayer.OnPreparedListener onPreparedListener = null;
    private MediaPlayer.OnErrorListener onErrorListener = null;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = null;
    private MediaPlayer.OnInfoListener onInfoListener = null;

    private boolean isSurfaceTextureAvailable = false;
    private int state = STATE_IDLE;
    /**
     * Incremented by every play and stop; a background setup only installs its player if the token
     * it took is still current.
     */
    private int playToken = 0;

    private boolean isFull = false;
    private boolean isLoop = false;
    /**
     * Set only by the three-argument setDataSource and never cleared; while true, non-http urls
     * are read through VideoDownloader.
     */
    private boolean isDescriptor = false;

    /**
     * Holds the pending request while waiting for a surface; stop clears it.
     */
    private String url = null;

    private boolean isMute = false;

    public BackdropTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        // The preference records whether trailer audio is on and defaults to true, so the view
        // starts unmuted unless audio was turned off.
        isMute = !HomeTheater.getSharedPreferences(getContext()).getBoolean("key_trailer_audio", true);
    }

    public void setIsMute(boolean isMute) {
        // Read only when a player is set up, so it does not change the volume of a player already
        // built.
        this.isMute = isMute;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.mSurface = new Surface(surface);
        isSurfaceTextureAvailable = true;

        // Only a request that is still waiting is resumed; a stop in between has cleared url and
        // reset the state.
        if (url != null && state == STATE_WAIT_TEXTURE) {
            play(url);
        }
    }

    /**
     * Does nothing without both a surface and a url. Setup runs on a new thread and ends in
     * prepareAsync; any exception during setup of the current request sets state back to STATE_IDLE.
     */
    private void play(String url) {
        Log.i("mvk", "BackdropTextureView - play: url = " + url);
        if (mSurface != null && url != null) {
            setVisibility(View.VISIBLE);
            final int token;
            synchronized (this) {
                // Taking a new token here invalidates any setup still running for an earlier call.
                token = ++playToken;
                state = STATE_PREPARING;
            }
            new Thread(() -> {
                MediaPlayer player = null;
                try {

                    VideoTextureView.setProp("selnolia.play.trailer.video", "1");

                    // When sound will play, a stop command is broadcast on the music service
                    // command action.
                    if (!isMute) {
                        Intent i = new Intent("com.android.music.musicservicecommand");
                        i.putExtra("command", "stop");
                        getContext().sendBroadcast(i);
                    }

                    player = new MediaPlayer();
                    try {
                        // The reflective call may fail; the exception is printed and the player is
                        // used as built.
                        Method method = MediaPlayer.class.getDeclaredMethod("useRTMediaPlayer", int.class);
                        method.setAccessible(true);
                        method.invoke(player, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    player.setLooping(isLoop);
                    Uri uri = Uri.parse(url);
                    // Local paths of descriptor requests are played from the file VideoDownloader
                    // returns; http urls and all other requests go through the Uri.
                    if (isDescriptor && !url.startsWith("http")) {
                        File file = VideoDownloader.getDecryptedFileDescriptor(url);
                        player.setDataSource(file.getPath());
                    } else {
                        player.setDataSource(getContext(), uri);
                    }
                    player.setSurface(mSurface);
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The completion listener is captured now, unlike the others, which are read
                    // when each callback fires; setting it later does not reach this player.
                    player.setOnCompletionListener(onCompletionListener);
                    player.setOnPreparedListener(mp -> {
                        onPrepared(mp);
                    });
                    player.setOnErrorListener((mp, what, extra) -> onError(mp, what, extra));
                    player.setOnBufferingUpdateListener((mp, percent) -> onBufferingUpdate(mp, percent));
                    player.setOnInfoListener((mp, what, extra) -> onInfo(mp, what, extra));
                    if (isMute) {
                        player.setVolume(0, 0);
                    }
                    player.setScreenOnWhilePlaying(true);
                    synchronized (BackdropTextureView.this) {
                        // Publishing only a current player, and nulling the local, makes the
                        // finally block release exactly the players that a stop or newer request
                        // has superseded.
                        if (token == playToken) {
                            player.prepareAsync();
                            mMediaPlayer = player;
                            player = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (BackdropTextureView.this) {
                        // A failed stale setup must not reset the state of the request that
                        // replaced it.
                        if (token == playToken) {
                            state = STATE_IDLE;
                        }
                    }
                } finally {
                    if (player != null) {
                        player.release();
                    }
                }
            }).start();
        }
    }

    private void onPrepared(MediaPlayer mp) {
        // State passes through PREPARED to PLAYING before the outside listener runs, so isPlaying
        // is already true inside it.
        state = STATE_PREPARED;
        mp.start();
        state = STATE_PLAYING;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
    }

    private void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        // With no listener this returns false, and MediaPlayer then treats the error as unhandled
        // and reports completion.
        return onErrorListener != null && onErrorListener.onError(mp, what, extra);
    }

    private boolean onInfo(MediaPlayer mp, int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        isSurfaceTextureAvailable = false;
        // The player is stopped before the Surface is released so it no longer draws into it;
        // returning true lets the SurfaceTexture be released.
        stop(true);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void pause() {
        Log.i("mvk", "BackdropTextureView - pause: ");
        Log.i("ned", "BackdropTextureView - pause: ");
        // Pausing is only done from PLAYING; in any other state the call is ignored.
        if (mMediaPlayer != null && state == STATE_PLAYING) {
            mMediaPlayer.pause();
            state = STATE_PAUSED;
        }
    }

    public void setDataSource(String url) {
        // Any current playback is stopped first, even for the same url, which also hides the view
        // until the next line shows it again.
        stop(false);
        setVisibility(View.VISIBLE);
        if (!isSurfaceTextureAvailable) {
            state = STATE_WAIT_TEXTURE;
            this.url = url;
            return;
        }
        play(url);
    }

    /**
     * 开始
     */
    public void start() {
        Log.i("mvk", "BackdropTextureView - start: ");
        // Sets PLAYING whenever a player exists, whatever state it was in.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            state = STATE_PLAYING;
        }
    }

    /**
     * 结束
     */
    public synchronized void stop(boolean isOnDestroyed) {
        try {
            url = null;
            state = STATE_IDLE;
            // Bumping the token makes any in-flight setup in play discard its player.
            playToken++;
            Log.v("ned", "BackdropTextureView stop ----------------------- = start");
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.release();
                Log.v("ned", "BackdropTextureView stop ----------------------- = release");
                mMediaPlayer = null;
            }
            Log.v("ned", "BackdropTextureView stop ----------------------- = end");
            setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setDataSource(String url, boolean isFull, boolean isLoop) {
        this.isLoop = isLoop;
        this.isFull = isFull;
        // Requests through this overload always use descriptor handling and mute; descriptor
        // handling stays on for later calls, and mute stays on until setIsMute changes it.
        this.isDescriptor = true;
        this.isMute = true;
        // A request for the url already held only resumes a paused player; any other state leaves
        // things unchanged.
        if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
            if (STATE_PAUSED == state) {
                start();
            }
        } else {
            stop(false);
            setVisibility(View.VISIBLE);
            if (!isSurfaceTextureAvailable) {
                state = STATE_WAIT_TEXTURE;
                this.url = url;
                return;
            }
            play(url);
        }
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }
}
