package com.selnolia.poster.tool;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ZMediaInfoTool {

    /**
     * Runs the external mediainfo binary on a new thread and logs each non-blank output line.
     * Nothing is returned. ProcessBuilder passes the path as one argument, without shell
     * parsing, so spaces are kept. Error output is merged into the logged output.
     */
    public static void getMediainfo(String path){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                BufferedReader reader = null;
                try {
                    Log.v("mm", "getMediainfo = " + path);
                    process = new ProcessBuilder("mediainfo", path).redirectErrorStream(true).start();
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().equals("")) {
                            Log.v("mm", "getMediainfo = " + line);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.v("mm", "getMediainfo error = " + e.getMessage());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (process != null) {
                        process.destroy();
                    }
                }
            }
        }).start();
    }
}
