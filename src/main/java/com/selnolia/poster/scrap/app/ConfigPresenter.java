/*
 * Stores wallpaper and dynamic-background settings in the theater's shared preferences and tells
 * the attached views when they change. Each setter writes all of its keys in one apply call and
 * then notifies the view. setCustomWallpaper copies a chosen file into the app's private wallpaper
 * folder and records its name. It then removes older copies.
 */
package com.selnolia.poster.scrap.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolia.poster.scrap.mvp.present.ConfigMvpPresenter;
import com.selnolia.poster.scrap.theater.Theater;
import com.selnolia.poster.scrap.tool.ScrapTool;

import java.io.File;

import org.garrotec.tool.Lig;

import selnolia.browse.BrowseUtils;
import selnolia.browse.IdentifyResult;

public class ConfigPresenter extends ConfigMvpPresenter  {
    private Theater theater;

    public ConfigPresenter(Theater theater) {
        this.theater = theater;
    }

    public void setAppWallpaper(int preset, int staticDuration, int dynamicPosition) {
        theater.getAppConfig().getSharedPreferences().edit()
                .putInt("wallpaper", preset)
                .putInt("wsd", staticDuration)
                .putInt("wvp", dynamicPosition).apply();
        // apply updates the in-memory preferences at once, so the view can read the new values
        // straight away even though the disk write is asynchronous.
        postViews().onWallPaperChanged();
    }

    public boolean setCustomWallpaper(Context context, String uri) {
        IdentifyResult identifyResult = BrowseUtils.identify(context, BrowseUtils.urlToIdentifier(uri));
        // Only a zero result gives a usable local path; any other result skips everything and
        // returns false.
        if (identifyResult.getResult() == 0) {
            String filePath = identifyResult.getPath();
            File file = new File(filePath);
            String fileName = file.getName();
            int i = fileName.lastIndexOf('.');
            if (i != -1) {
                String name = fileName.substring(0, i);
                String suffix = fileName.substring(i + 1);
                // A timestamp is added to the name, so "sky.jpg" becomes "sky-<millis>.jpg" and
                // each copy differs from the one it replaces.
                fileName = String.format("%s-%s.%s", name, System.currentTimeMillis(), suffix);
            } else {
                fileName = String.format("%s-%s", fileName, System.currentTimeMillis());
            }
            File saveFileDir = context.getDir("wallpaper", Context.MODE_PRIVATE);
            String savePath = saveFileDir.getPath() + "/" + fileName;
            if (ScrapTool.copy(filePath, savePath)) {
                SharedPreferences sharedPreferences = theater.getAppConfig().getSharedPreferences();
                sharedPreferences.edit().putString("wcn", fileName).apply();
                // The view is only told when the stored wallpaper preset is 2; otherwise only the
                // file name is saved.
                if (sharedPreferences.getInt("wallpaper", 0) == 2) {
                    postViews().onWallPaperChanged();
                }
                File[] files = saveFileDir.listFiles();
                boolean deleted = true;
                for (File file1 : files) {
                    // Every other file except the new one and the one named "cache" is deleted. A
                    // failed delete is only logged, and the method still returns true.
                    if (!file1.getName().equals(fileName) && !file1.getName().equals("cache")) {
                        deleted &= file1.delete();
                    }
                }
                if (!deleted){
                    Lig.w("Old custom wallpaper delete fail!");
                }
                return true;
            }
        }
        return false;
    }

    public void setDynamicBackground(boolean enable, int staticDuration, int dynamicPosition) {
        theater.getAppConfig().getSharedPreferences().edit()
                .putBoolean("dyb", enable)
                .putInt("dbs", staticDuration)
                .putInt("dbv", dynamicPosition).apply();
        // Notifies through its own callback, separate from the wallpaper change.
        postViews().onDynamicBackground();
    }
}
