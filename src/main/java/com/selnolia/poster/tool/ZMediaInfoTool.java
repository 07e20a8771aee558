package com.selnolia.poster.tool;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ZMediaInfoTool {

    /**
     * Runs the external mediainfo binary on a new thread and logs each non-blank output line.
     * Nothing is returned. The array form of exec passes the path as one argument, without shell
     * parsing, so spaces are kept.
     */
    public static void getMediainfo(String path){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process process;
                try {
                    Log.v("mm", "getMediainfo = " + path);
                    process = Runtime.getRuntime().exec(new String[]{"mediainfo", path});
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            Log.v("mm", "getMediainfo = " + line);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.v("mm", "getMediainfo error = " + e.getMessage());
                }
            }
        }).start();
    }
}
