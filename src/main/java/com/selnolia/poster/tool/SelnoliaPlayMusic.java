/*
 * Plays one audio URL at a time through a single Android MediaPlayer. play stops and releases any
 * current player, builds a fresh one with this object as its prepared, completion and error
 * listener, and prepares it asynchronously. onPrepared then starts playback. Normal completion and
 * errors both go to the one completion listener the caller registers, so a failed stream looks the
 * same as a finished one.
 */
package com.selnolia.poster.tool;

import android.content.Context;
import android.media.MediaPlayer;

import com.selnolia.custom.log.ZLog;

public class SelnoliaPlayMusic implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

	int STATE_IDLE = 0;                        // 空闲
	int STATE_PREPARING = 1;                // 准备播放中
	int STATE_PREPARED = 2;                    // 准备播放完成
	int STATE_PLAYING = 3;                    // 播放中
	int STATE_PAUSED = 4;                    // 暂停

	private Context mContext = null;
	private MediaPlayer mMediaPlayer = null;
	private int state = STATE_IDLE; // 0 idle 1 prepare 2 prepared 3 playing 4 pause
	private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
	private MediaPlayer.OnPreparedListener mOnPreparedListener = null;
	private MediaPlayer.OnErrorListener mOnErrorListener = null;

	public SelnoliaPlayMusic(Context mContext) {
		this.mContext = mContext;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener mOnCompletionListener) {
		this.mOnCompletionListener = mOnCompletionListener;
	}

	/**
	 * MediaPlayer.stop throws IllegalStateException in states such as idle or preparing; catching
	 * it here lets reset and release still run, and state returns to idle whatever happens.
	 */
	public void stop() {
		try {
			if (mMediaPlayer != null) {
				try {
					mMediaPlayer.stop();
				} catch (IllegalStateException e) {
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

	public void play(String url) {
		setDataSource(url);
	}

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

	/**
	 * There is no state check here, so any exception MediaPlayer raises, for example when seeking
	 * before preparation, is swallowed.
	 */
	public void seekTo(int milliseconds) {
		try {
			ZLog.e("DlnaPlayer -- seekTo");
			if (mMediaPlayer != null) {
				mMediaPlayer.seekTo(milliseconds);
			}
		} catch (Exception e) {
		}
	}


	/**
	 * The old player is always released first, so each call starts from a new instance. A failure
	 * in setDataSource or prepareAsync is reported through onError with what -1, which reaches the
	 * completion listener.
	 */
	private void setDataSource(String path) {
		stop();
		try {
			createMediaPlayer();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
			state = STATE_PREPARING;
		} catch (Exception e) {
			e.printStackTrace();
			onError(mMediaPlayer, -1, 0);
		}
	}

	private void createMediaPlayer() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		state = STATE_IDLE;
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(mp);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Errors are passed on as completion. Returning true keeps MediaPlayer from also calling
		// onCompletion afterwards.
		state = STATE_IDLE;
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(mp);
		}
		return true;
	}

	/**
	 * Playback begins by calling start on mp directly, so state stays at STATE_PREPARED rather
	 * than STATE_PLAYING.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		state = STATE_PREPARED;
		mp.start();
	}


	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}
}
