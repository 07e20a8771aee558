/*
 * Implements SelnoliaMusicPlay on top of Android's MediaPlayer. setDataSource tears down any
 * previous player, creates a fresh one with this object as all four listeners, and prepares it
 * asynchronously. onPrepared starts playback and reports playPrepared, while completion and errors
 * are reported as playCompletion and playError to the listener held by the base class. Seek,
 * position and duration queries give neutral results until the state reaches STATE_PREPARED.
 */
package com.selnolia.poster.widget.play;

import android.media.MediaPlayer;

import com.selnolia.custom.log.MyLog;

import java.lang.reflect.Method;

public class AndroidMediaPlay extends SelnoliaMusicPlay implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnSeekCompleteListener {

	private MediaPlayer mMediaPlayer = null;

	/**
	 * Playback starts only from onPrepared. The state field is inherited from SelnoliaMusicPlay.
	 */
	private void start() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
				state = STATE_PLAYING;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pause() {
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.pause();
				state = STATE_PAUSED;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		MyLog.v("playmusic --- stop = ");
		try {
			// Teardown happens whenever a player exists, whatever its state, so that
			// createMediaPlayer always starts from a fresh player.
			if (mMediaPlayer != null) {
				try {
					mMediaPlayer.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mMediaPlayer.reset();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		state = STATE_IDLE;
	}

	/**
	 * Seeks requested before preparation finishes are dropped silently.
	 */
	private void seekTo(int milliseconds) {
		try {
			if (state < STATE_PREPARED) return;
			if (mMediaPlayer != null) {
				mMediaPlayer.seekTo(milliseconds);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns 0 before preparation or on any failure; getDuration returns -1 in the same cases.
	 */
	private int getCurrentPosition() {
		try {
			if (state < STATE_PREPARED) return 0;
			if (mMediaPlayer != null) {
				return mMediaPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	private int getDuration() {
		try {
			if (state < STATE_PREPARED) return -1;
			if (mMediaPlayer != null) {
				return mMediaPlayer.getDuration();
			}
		} catch (Exception e) {
		}
		return -1;
	}

	@Override
	public void setDataSource(String path) {
		// stop runs even for a null path, so passing null simply ends playback and leaves no
		// player behind.
		stop();
		if (path == null) return;
		try {
			createMediaPlayer();
			MyLog.v("AndroidMediaPlay startPlay --- path = " + path);
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
			state = STATE_PREPARING;
		} catch (Exception e) {
			e.printStackTrace();
			// state is still idle here, because stop set it and the assignment to STATE_PREPARING
			// was not reached.
			onError(mMediaPlayer, -1, 0);
		}
	}

	private void createMediaPlayer() {
		// After stop the field is null, so every setDataSource gets a new instance. A failure of
		// the reflective call is only logged, and the listeners below are registered either way.
		if (mMediaPlayer == null) {
			try {
				mMediaPlayer = new MediaPlayer();
				// Hidden platform method, invoked reflectively when present
				Method useRTMediaPlayer = MediaPlayer.class.getDeclaredMethod("useRTMediaPlayer", Integer.TYPE);
				useRTMediaPlayer.setAccessible(true);
				useRTMediaPlayer.invoke(mMediaPlayer, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		MyLog.v("onPrepared ---");
		state = STATE_PREPARED;
		start();
		if (mSelnoliaPlayListener != null) mSelnoliaPlayListener.playPrepared(this);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		state = STATE_IDLE;
		if (mSelnoliaPlayListener != null) mSelnoliaPlayListener.playCompletion(this);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		MyLog.v("onSeekComplete ---");
	}

	/**
	 * Returning true stops MediaPlayer from calling onCompletion after an error; state is left
	 * unchanged.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mSelnoliaPlayListener != null) mSelnoliaPlayListener.playError(this);
		return true;
	}

    /**
     * Needs a player to exist, so call it after setDataSource with a non-null path and before
     * stop.
     */
    @Override
    public void setLooping(boolean looping) {
		mMediaPlayer.setLooping(looping);
    }
}
