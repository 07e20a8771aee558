/*
 * Plays a list of audio paths one after another through one shared instance, wrapping to the first
 * path after the last. playMusic stores the list and starts the first path. The player callbacks
 * then call startPlay, which advances the index and passes the next path to setDataSource, which
 * replaces the current player. isRunning gates those callbacks, so after stopMusic they start
 * nothing.
 */
package com.selnolia.poster.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import log.Logger;

import com.selnolia.media.SimpleAudioPlayer;

import java.util.ArrayList;

import media.player.AndroidMediaPlayer;
import media.player.BasePlayer;
import media.player.PlayerListener;

public class PlayMusic implements PlayerListener {
    private static PlayMusic sInstance;
    // 当前播放对象
    private BasePlayer mSelnoliaMusicPlay = null;
    // 当前播放位置索引
    private int mIndex = 0;
    // 当前是否在播放中
    private boolean isRunning = false;
    // 音乐播放列表
    private ArrayList<String> mPlayList = new ArrayList<>();
    // 上下文
    private Context mContext = null;

    public static PlayMusic getInstance(){
        if (sInstance == null){
            sInstance = new PlayMusic();
        }
        return sInstance;
    }

    /**
     * 开始播放音乐文件
     */
    private void startPlay(boolean isError) {
        if (!isRunning) {
            return;
        }
        final int size = mPlayList.size();
        // With a single path, an error does not restart the same file.
        if (size == 1 && isError) {
            return;
        }
        // Advances with wrap-around: with three paths at index 2, the index becomes 3, which
        // resets to 0.
        mIndex++;
        if (mIndex >= size) {
            mIndex = 0;
        }
        if (mIndex >= 0 && mIndex < size) {
            Logger.v("startPlay --- mIndex = " + mIndex);
            String path = mPlayList.get(mIndex);
            setDataSource(path);
        }
    }

    @Override
    public void playCompletion(BasePlayer mp) {
        // 播放一首结束后，自动播放下一首
        Logger.v("onCompletion ---");
        startPlay(false);
    }

    @Override
    public void playError(BasePlayer mp) {
        Logger.v("onError --- ");
        // 播放出错，如果列表中只有一首，那就停止，如果大于1首，那就继续
        startPlay(true);
    }

    /**
     * 播放音乐列表
     * @param musicList
     */
    public void playMusic(ArrayList<String> musicList)
    {
        // 当前播放列表置空
        mPlayList.clear();
        // 参数检测
        if (musicList == null || musicList.size() == 0) {
            // A null or empty list only stops and drops the current player.
            stop();
            return;
        }
        // 通知系统音乐服务停止播放
        if(mContext != null)
		{
			Intent mServiceIntent = new Intent("com.android.music.musicservicecommand");
			mServiceIntent.putExtra("command", "stop");
			mContext.sendBroadcast(mServiceIntent);
		}
        
        Logger.v("playMusic --- size = " + musicList.size());

        isRunning = true;
        // -1 makes the increment in startPlay land on index 0.
        mIndex = -1;
        mPlayList.addAll(musicList);
        startPlay(false);
    }

    /**
     * 播放指定的音乐文件
     * @param pathname
     */
    public void setDataSource(String pathname) {
        if(pathname == null){
            return;
        }
        try {

            // The previous player is stopped and dropped before a new one is built, so this class
            // holds at most one player.
            stop();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && SimpleAudioPlayer.isSimpleEnable()) { // Android9.0以上使用Android API播放
                mSelnoliaMusicPlay = new SimpleAudioPlayer();
            } else {
                mSelnoliaMusicPlay = new AndroidMediaPlayer();
            }
            mSelnoliaMusicPlay.setSelnoliaPlayListener(this);
            // 设置播放路径
            mSelnoliaMusicPlay.setDataSource(pathname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
	 * 停止播放
	 */
    public void stop()
    {
        try {
            if (mSelnoliaMusicPlay != null) {
                mSelnoliaMusicPlay.stop();
                mSelnoliaMusicPlay = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stopMusic()
    {
        // 当前播放列表置空
        mPlayList.clear();
        // Once isRunning is false, later completion or error callbacks return at the first check
        // in startPlay.
        if (isRunning) {
            stop();
        }
        isRunning = false;
    }

    /**
     * Only clears the static reference; the next getInstance call creates a new instance with an
     * empty list.
     */
    public static void release(){
        sInstance = null;
    }

    /**
     * Looping is set only when the list holds exactly one path. Longer lists move on through
     * playCompletion.
     */
    @Override
    public void playPrepared(BasePlayer mp) {
        // 列表循环，只有一首歌时为true，单曲循环
        mp.setLooping(mPlayList.size() == 1);
    }

    public void setContext(Context context){
        mContext = context;
    }
}
