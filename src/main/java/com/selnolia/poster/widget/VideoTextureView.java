/*
 * Plays one video URL at a time on a SurfaceView and sizes the view to fit the video. A caller
 * passes a URL to setDataSource. If the surface does not exist yet, the URL is kept and
 * surfaceCreated starts it later; otherwise play builds a player on a background thread. That
 * player prepares asynchronously and starts itself in onPrepared, which then resizes the view
 * through setScreenMode. stop releases the player, clears the URL and bumps playToken, so a
 * background thread that finishes setup after a stop discards its player. Player callbacks are
 * forwarded to the listeners set through the setOn...Listener methods.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import log.Logger;

import com.rtk.media.ext.RtkMediaPlayerWrap;
import com.selnolia.poster.scrap.theater.HomeTheater;

import java.lang.reflect.Method;

public class VideoTextureView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Lifecycle values kept in state; isPaused and isPlaying read only this field, not the player.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_WAIT_TEXTURE = 1;
    private final int STATE_PREPARING = 2;
    private final int STATE_PREPARED = 3;
    private final int STATE_PLAYING = 4;
    private final int STATE_PAUSED = 5;

    private SurfaceHolder mSurfaceHolder = null;
    private MediaPlayer mMediaPlayer = null;
    private MediaPlayer.OnCompletionListener onCompletionListener = null;
    private MediaPlayer.OnPreparedListener onPreparedListener = null;
    private MediaPlayer.OnErrorListener onErrorListener = null;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = null;
    private MediaPlayer.OnInfoListener onInfoListener = null;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; it decides whether setDataSource
     * plays at once or waits for a surface.
     */
    private boolean isSurfaceTextureAvailable = false;
    private int state = STATE_IDLE;
    /**
     * Generation counter: stop increments it under the view's lock, and a play thread keeps its
     * player only if the value it captured still matches.
     */
    private int playToken = 0;

    private boolean isFull = false;
    private boolean isLoop = false;
    private boolean isDescriptor = false;
    private String url = null;
    private boolean isMute = false;
    /**
     * Bounds for setScreenMode, taken from the view size on the first surfaceCreated; while either
     * is 0, no resizing happens.
     */
    int maxWidth = 0;
    int maxHeight = 0;

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
        getHolder().addCallback(this);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setBackgroundColor(Color.TRANSPARENT);
        // Muted only when the stored trailer-audio preference is false; the default is true, so a
        // missing key leaves sound on.
        isMute = !HomeTheater.getSharedPreferences(getContext()).getBoolean("key_trailer_audio", true);
    }

    /**
     * Reads an Android system property through reflection on the hidden SystemProperties class; an
     * Exception is printed and defaultVal is returned.
     */
    public static String getProp(String property, String defaultVal) {
        String value = defaultVal;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clz, property, defaultVal);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // errors are ignored; the default value is returned
        }
        return value;
    }

    private void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    /**
     * Without a listener the error is reported as handled, so MediaPlayer does not call its
     * completion callback afterwards; url then stays set and isIdle stays false.
     */
    private boolean onError(MediaPlayer mp, int what, int extra) {
        if (onErrorListener != null) {
            return onErrorListener.onError(mp, what, extra);
        }
        return true;
    }

    /**
     * Returns false, meaning the info was not handled, when no info listener is set.
     */
    private boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (onInfoListener != null) {
            return onInfoListener.onInfo(mp, what, extra);

        }
        return false;
    }

    /**
     * Prepared players are started here without waiting for a caller, so state goes through
     * PREPARED straight to PLAYING; the listener runs before setScreenMode fits the view to the
     * video.
     */
    private void onPrepared(MediaPlayer mp) {
        state = STATE_PREPARED;
        mp.start();
        state = STATE_PLAYING;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        setScreenMode();

    }

    /**
     * Does nothing unless a surface holder exists and url is non-null. Player setup runs off the
     * calling thread, and token records playToken at call time so that a stop made meanwhile can
     * be detected.
     */
    private void play(final String url) {
        Log.i("zxs", "VideoTextureView - play: url = " + url);
        if (mSurfaceHolder != null && url != null) {
            setVisibility(View.VISIBLE);
            final int token = playToken;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaPlayer player = null;
                    try {
                        // Marks a trailer as playing in a system property; stop sets it back to 0
                        // once it releases a player.
                        setProp("selnolia.play.trailer.video", "1");
                        Log.v("bob", "play url = " + url);
                        // With sound on, a stop command is broadcast to the music service before
                        // the trailer plays.
                        if (!isMute) {
                            Intent intent = new Intent("com.android.music.musicservicecommand");
                            intent.putExtra("command", "stop");
                            getContext().sendBroadcast(intent);
                        }
                        state = STATE_PREPARING;
                        // The RtkMediaPlayerWrap player is chosen only for non-looping, non-http
                        // sources on Android P or later, when the dvdlocal property is 1 and the
                        // exoplay property is not 1. For example, a looping local file always
                        // takes the MediaPlayer branch.
                        if (!isLoop && !url.startsWith("http") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                                "1".equals(getProp("persist.selnolia.dvdlocal.trailer", "0")) &&
                                !"1".equals(getProp("ro.selnolia.exoplay.enable", "0"))) {
                            Log.v("bob", "play DVDPLAY ");
                            RtkMediaPlayerWrap mdMediaPlayer1 = new RtkMediaPlayerWrap(2);
                            player = mdMediaPlayer1;
                        } else {
                            Log.v("bob", "play NVPlay ");
                            player = new MediaPlayer();
                            try {
                                // Reflective switch on MediaPlayer; if the method is absent, the
                                // exception is printed and the standard player is used as it is.
                                Method m = MediaPlayer.class.getDeclaredMethod("useRTMediaPlayer", int.class);
                                m.setAccessible(true);
                                m.invoke(player, 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Looping is set only on this branch, and the other branch is never
                            // chosen while isLoop is true.
                            player.setLooping(isLoop);
                        }
                        Uri uri = Uri.parse(url);
                        player.setDataSource(getContext(), uri);
                        player.setDisplay(mSurfaceHolder);
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setOnCompletionListener(mp -> {
                            // A video that has ended is idle, so a caller waiting for isIdle() can go on.
                            VideoTextureView.this.url = null;
                            if (onCompletionListener != null) {
                                onCompletionListener.onCompletion(mp);
                            }
                        });
                        player.setOnPreparedListener(mp -> VideoTextureView.this.onPrepared(mp));
                        player.setOnErrorListener((mp, what, extra) -> VideoTextureView.this.onError(mp,what,extra));
                        player.setOnBufferingUpdateListener((mp, percent) -> VideoTextureView.this.onBufferingUpdate(mp,percent));
                        player.setOnInfoListener((mp, what, extra)-> VideoTextureView.this.onInfo(mp,what,extra));
                        Log.v("bob", "isMute = " + isMute);
                        if (isMute) {
                            player.setVolume(0, 0);
                        }
                        player.setScreenOnWhilePlaying(true);
                        // Checked under the same lock that stop uses. If stop ran after play
                        // captured token, the values differ, the player is neither prepared nor
                        // stored, and finally releases it. Example: token is 3 and stop raises
                        // playToken to 4, so the player is dropped.
                        synchronized (VideoTextureView.this) {
                            if (token == playToken) {
                                player.prepareAsync();
                                mMediaPlayer = player;
                                // Nulling the local hands ownership to mMediaPlayer, so the
                                // finally block does not release it.
                                player = null;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A setup failure puts state back to IDLE but leaves url set; any player
                        // already created is released in finally.
                        state = STATE_IDLE;
                    } finally {
                        if (player != null) {
                            player.release();
                        }
                    }
                }
            }).start();

        }
    }

    /**
     * Writes a system property by reflection; failures are printed and otherwise ignored.
     */
    public static void setProp(String property, String value) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method set = clz.getMethod("set", String.class, String.class);
            set.invoke(clz, property, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * No-op without a player; state becomes PAUSED only if the pause call returns normally.
     */
    public void pause() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                state = STATE_PAUSED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the current player first without the delayed hide, then shows the view again. Before
     * the surface exists, the URL is parked in WAIT_TEXTURE state for surfaceCreated to pick up.
     */
    public void setDataSource(String url) {
        Log.v("bob", "setDataSource = ");
        stop(false);
        setVisibility(View.VISIBLE);
        if (!isSurfaceTextureAvailable) {
            state = STATE_WAIT_TEXTURE;
            this.url = url;
        } else {
            this.url = url;
            play(url);
        }
    }

    /**
     * 设置视频宽高
     */
    public void setScreenMode() {
        try {
            // Without bounds from surfaceCreated there is nothing to fit into.
            if (maxWidth == 0 || maxHeight == 0) {
                return;
            }
            Logger.v("setScreenMode     maxWidth = " + maxWidth + "  maxHeight = " + maxHeight);
            int mVideoWidth = mMediaPlayer.getVideoWidth();
            int mVideoHeight = mMediaPlayer.getVideoHeight();
            // A reported height of 1088 is treated as 1080 for the ratio.
            if (mVideoHeight == 1088) {
                mVideoHeight = 1080;
            }

            Logger.v("setScreenMode     mVideoWidth = " + mVideoWidth + "  mVideoHeight = " + mVideoHeight);

            int width = maxWidth;
            int height = maxHeight;
            // A zero video dimension skips fitting and keeps the full bounds.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                // Example: a 3840x540 video is fitted as 1920x540, and a 2560x360 video as
                // 1280x360; other sizes are used as reported.
                if (mVideoWidth == 3840 && mVideoHeight < 1080) {
                    mVideoWidth = 1920;
                } else if (mVideoWidth == 2560 && mVideoHeight < 720) {
                    mVideoWidth = 1280;
                }
                // Compares aspect ratios by cross-multiplying. If the bounds are wider than the
                // video, the height is kept and the width scaled; otherwise the width is kept and
                // the height scaled. Example: bounds 1000x1000 and video 1920x1080 give 1080000,
                // not greater than 1920000, so height = 1000/1920*1080 = 562.
                if (maxWidth * mVideoHeight > maxHeight * mVideoWidth) {
                    width = (int) (((float) height / (float) mVideoHeight) * mVideoWidth);
                } else {
                    height = (int) (((float) width / (float) mVideoWidth) * mVideoHeight);
                }
            }
            // Full mode drops the computed fit and stretches to the bounds.
            if (isFull) {
                width = maxWidth;
                height = maxHeight;
            }
            Logger.v("setScreenMode width = " + width + "  height = " + height);
            // The parent must give RelativeLayout params; any other type throws
            // ClassCastException, which the catch prints, leaving the size unchanged.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.width = width;
            params.height = height;
            setLayoutParams(params);
            invalidate();
            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes an existing player; state becomes PLAYING only if the call returns normally.
     */
    public void start() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                state = STATE_PLAYING;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        stop(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Bounds are taken once, from the view's size when its first surface appears, so later
        // size changes do not update them.
        if (maxWidth == 0) {
            maxWidth = getWidth();
            maxHeight = getHeight();
            Log.v("bob", "maxWidth = " + maxWidth + "   maxHeight = " + maxHeight);
        }
        mSurfaceHolder = holder;
        isSurfaceTextureAvailable = true;
        // Starts a URL that setDataSource parked while no surface existed.
        if (url != null && state == STATE_WAIT_TEXTURE) {
            play(url);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Hidden at once only when not looping and the surface is still valid; the stop below
            // may also hide it, after 200 ms when bounds are known.
            if ((!isLoop) && holder.getSurface().isValid()) {
                setVisibility(View.GONE);
            }
            // Cleared before stop, so a later setDataSource waits for the next surfaceCreated.
            mSurfaceHolder = null;
            isSurfaceTextureAvailable = false;
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears url and state and bumps playToken before touching the player, so a play thread still
     * in setup discards its own player. When delay is true and bounds are known, the view is
     * hidden 200 ms later; otherwise it is hidden at once.
     */
    public void stop(boolean delay) {
        try {
            Log.v("bob", "stop ----------------------- = start");
            url = null;
            state = STATE_IDLE;
            synchronized (this) {
                playToken++;
            }
            if (mMediaPlayer != null) {
                // stop throws IllegalStateException in player states where it is not allowed;
                // catching it lets release still run.
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                Log.v("bob", "stop ----------------------- = release");
                mMediaPlayer.release();
                mMediaPlayer = null;
                url = null;
                state = STATE_IDLE;
                setProp("selnolia.play.trailer.video", "0");
                if (delay && maxWidth > 0) {
                    // new Handler() binds to the calling thread's Looper, so the delayed hide
                    // needs a thread that has one, such as the UI thread; otherwise the outer
                    // catch prints the error.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 200);
                } else {
                    setVisibility(View.GONE);
                }
            } else {
                setVisibility(View.GONE);
            }
            Log.v("bob", "stop ----------------------- = end");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the looping and full-screen flags and forces sound off, which holds for later plays
     * until setIsMute changes it. With the same path as the stored url, nothing restarts and only
     * a paused player resumes; otherwise it works like setDataSource(String).
     */
    public void setDataSource(String path, boolean full, boolean isLoop) {
        Log.v("bob", "setDataSource = ");
        this.isLoop = isLoop;
        this.isFull = full;
        isDescriptor = true;
        isMute = true;
        if (TextUtils.isEmpty(this.url) || !this.url.equals(path)) {
            stop(false);
            setVisibility(View.VISIBLE);
            if (!isSurfaceTextureAvailable) {
                state = STATE_WAIT_TEXTURE;
                this.url = path;
            } else {
                this.url = path;
                play(path);
            }
        } else {
            if (STATE_PAUSED == state) {
                start();
            }
        }
    }

    /**
     * True whenever no url is stored. stop() always clears it, and so does the end of a video.
     */
    public boolean isIdle() {
        return (url == null);
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /**
     * Takes effect on the next play, which decides the volume and the music stop broadcast from
     * it; a running player's volume is not changed here.
     */
    public void setIsMute(boolean isMute) {
        this.isMute = isMute;
    }

    /**
     * Listeners are read when a callback fires, so one set after play has started still takes
     * effect.
     */
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

}
