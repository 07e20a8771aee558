/*
 * Base for players: defines the state codes, the current state that subclasses write, and one
 * SelnoliaPlayListener that they notify; subclasses supply stop, setDataSource and setLooping.
 */
package com.selnolia.poster.widget.play;

public abstract class SelnoliaMusicPlay{

	public int STATE_IDLE = 0;                        // 闲
	public int STATE_PREPARING = 1;                // 准备播放中
	public int STATE_PREPARED = 2;                    // 准备播放完成
	public int STATE_PLAYING = 3;                    // 播放中
	public int STATE_PAUSED = 4;                    // 暂停

	public int state = STATE_IDLE; // 0 idle 1 prepare 2 prepared 3 playing 4 pause
	public SelnoliaPlayListener mSelnoliaPlayListener = null;

	public void setSelnoliaPlayListener(SelnoliaPlayListener mSelnoliaPlayListener) {
		this.mSelnoliaPlayListener = mSelnoliaPlayListener;
	}
	public abstract void stop();
	public abstract void setDataSource(String path);
	public abstract void setLooping(boolean looping);
}
