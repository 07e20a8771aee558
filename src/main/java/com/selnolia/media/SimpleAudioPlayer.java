/*
 * Plays audio through a native engine loaded as a shared library, behind the BasePlayer interface.
 * The constructor loads the library, hands native_setup a weak reference to this object and picks
 * a looper for EventHandler. setDataSource stops any current playback and opens the path natively,
 * then starts a worker thread that calls native_run until it returns 1 or mPlaying is cleared.
 * Results are posted as messages, so listener callbacks and state changes run on the handler's
 * looper. stop clears mPlaying, joins the worker, and only then closes and releases the native
 * player.
 */
package com.selnolia.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import media.player.BasePlayer;

public class SimpleAudioPlayer extends BasePlayer {
    private MediaPlayer mMediaPlayer = null;

    private Thread mThread = null;
    /**
     * Volatile because the worker polls it while stop() clears it from another thread; stop() also
     * checks it to decide whether there is a worker to join and a native player to close.
     */
    private volatile boolean mPlaying = false;

    private EventHandler mEventHandler = null;
    /**
     * No Java code in this class assigns this field; EventHandler drops every message while it is
     * 0.
     */
    private long mNativeContext;

    /**
     * Message what codes for EventHandler: a failed open, end of playback, and the prepared notice
     * posted right after the worker starts.
     */
    private final static int ERROR = 0;
    private final static int ONCOMPLETION = 1;
    private final static int ONPREPARED = 2;
    /**
     * Cached result of isSimpleEnable, where null means the library list has not been read yet.
     */
    static Boolean isCanMediaInfo;

    public SimpleAudioPlayer() {
        initSo();
        native_setup(new WeakReference<>(this));
        mPlaying = false;

        // Callbacks run on the constructing thread's looper if it has one, otherwise on the main
        // looper; with neither, no events are delivered.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

    }

    private void initSo() {
        try {
            System.loadLibrary("zidoosap");
            native_init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // The native player is usable only if the system lists its library as public.
    private static boolean isMediaInfoEnable() {
        // Stays false if the file is missing or any read fails, since every exception is
        // swallowed; each line is matched by a plain substring test.
        boolean result = false;
        try {
            File file = new File("/system/etc/public.libraries.txt");
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("libzidoosap.so")) {
                        result = true;
                        break;
                    }
                }
                fis.close();
                reader.close();
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static boolean isSimpleEnable() {
        if (isCanMediaInfo != null) {
            return isCanMediaInfo;
        }
        isCanMediaInfo = isMediaInfoEnable();
        return isCanMediaInfo;
    }

    @Override
    public void setDataSource(String path) {
        // The previous worker and native player are shut down before the new path is opened.
        stop();
        Logger.v("SimpleAudioPlayer startPlay --- path = " + path);
        // A nonzero result from native_open means failure: ERROR is posted, no worker starts and
        // mPlaying stays false.
        if (native_open(path) != 0) {
            if (mEventHandler != null) {
                mEventHandler.obtainMessage(ERROR).sendToTarget();
            }
            return;
        }
        mPlaying = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // A return of 1 from native_run ends the loop and reports completion; clearing
                // mPlaying from stop() ends it without any message.
                while (mPlaying) {
                    if (native_run() == 1) {
                        if (mEventHandler != null) {
                            mEventHandler.obtainMessage(ONCOMPLETION).sendToTarget();
                        }
                        // Breaking here leaves mPlaying true, so a later stop() still joins this
                        // finished thread and closes the native player.
                        break;
                    }
                }

            }
        });
        mThread.start();
        // PREPARING is set on the caller's thread, and the handler moves it to PREPARED when it
        // processes ONPREPARED.
        state = STATE_PREPARING;
        if (mEventHandler != null) {
            mEventHandler.obtainMessage(ONPREPARED).sendToTarget();
        }
    }

    @Override
    public void stop() {
        if (mPlaying) {
            Logger.v("SimpleAudioPlayer stop start");
            // The worker is joined before native_close, so native_run is not running while the
            // native player is closed and released.
            mPlaying = false;
            try {
                mThread.join();
            } catch (Exception e){
                
            }
            try {
                native_close();
                release();
                Logger.v("SimpleAudioPlayer stop end");
            } catch (Exception e){
                
            }
        }
        // Runs even when nothing was playing, so stop() always leaves the state idle.
        state=STATE_IDLE;
    }

    @Override
    public void setLooping(boolean looping) {

    }

    private class EventHandler extends Handler {
        private SimpleAudioPlayer player;

        public EventHandler(SimpleAudioPlayer player, Looper looper) {
            super(looper);
            this.player = player;
        }

        @Override
        public void handleMessage(Message msg) {
            if (player.mNativeContext == 0) {
                Log.w("MusicPlayer2", "musicplayer went away with unhandled events");
                return;
            }
            switch (msg.what) {
                case ONCOMPLETION:
                    state = STATE_IDLE;
                    if (mSelnoliaPlayListener != null) {
                        mSelnoliaPlayListener.playCompletion(SimpleAudioPlayer.this);
                    }
                    break;
                case ERROR:
                    if (mSelnoliaPlayListener != null) {
                        mSelnoliaPlayListener.playError(SimpleAudioPlayer.this);
                    }
                    break;
                case ONPREPARED:
                    state = STATE_PREPARED;
                    if (mSelnoliaPlayListener != null) {
                        mSelnoliaPlayListener.playPrepared(SimpleAudioPlayer.this);
                    }
                    break;
            }
        }
    }

    private final native void native_setup(Object mediaplayer_this);

    private final native void native_finalize();

    private native void native_release();

    private native int native_open(String path);

    private native int native_run();

    private native int native_close();

    private native int native_getCurrentPosition();

    private static final native void native_init();

    private void release() {
        native_release();
    }

    private static void postEventFromNative(Object mediaplayer_ref,
                                            int what, int arg1, int arg2, Object obj) {

    }
}
