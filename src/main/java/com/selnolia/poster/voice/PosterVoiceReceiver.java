/*
 * Handles a broadcast that carries a voice result as a JSON object or an array of objects, and
 * opens the search screen for the first object whose clientContext is MOVIE_SEARCH, ignoring case,
 * and whose params string is not blank. The trimmed params text is handed to SearchActivity under
 * the search_keyword extra; empty, non-JSON or unmatched input is only logged.
 */
package com.selnolia.poster.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.selnolia.poster.main.SearchActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterVoiceReceiver extends BroadcastReceiver {

    private static final String TAG = "PosterVoiceReceiver";

    public static final String ACTION_VOICE_RESULT = "com.selnolia.poster.ACTION_VOICE_RESULT";
    public static final String EXTRA_VOICE_RESULT = "voiceResult";

    public static final String CLIENT_CONTEXT_MOVIE_SEARCH = "MOVIE_SEARCH";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        if (!ACTION_VOICE_RESULT.equals(intent.getAction())) return;

        String voiceResult = intent.getStringExtra(EXTRA_VOICE_RESULT);
        Log.i(TAG, "receive voiceResult = " + voiceResult);

        if (TextUtils.isEmpty(voiceResult)) {
            Log.w(TAG, "voiceResult is empty, ignore.");
            return;
        }

        // Trimming lets the first-character test below tell an array from an object even when the
        // text has leading whitespace.
        String jsonStr = voiceResult.trim();

        try {
            if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries that are not objects come back null and handleMovieSearch returns
                    // false for them; the loop stops at the first entry that starts a search, so
                    // later matches are ignored.
                    JSONObject json = jsonArray.optJSONObject(i);
                    if (handleMovieSearch(context, json)) {
                        break;
                    }
                }
            } else if (jsonStr.startsWith("{")) {
                JSONObject json = new JSONObject(jsonStr);
                handleMovieSearch(context, json);
            } else {
                Log.e(TAG, "Unknown JSON format: " + jsonStr);
            }

        } catch (JSONException e) {
            Log.e(TAG, "parse voiceResult JSONException: " + e.getMessage(), e);
        } catch (Throwable t) {
            Log.e(TAG, "parse voiceResult unexpected error", t);
        }
    }

    /**
     * Returns true only when a search was started; false tells the array loop to keep looking.
     */
    private boolean handleMovieSearch(Context context, JSONObject json) {
        if (json == null) return false;

        // A missing clientContext becomes an empty string, so the object is skipped rather than
        // throwing.
        String clientContext = json.optString("clientContext", "");
        if (!CLIENT_CONTEXT_MOVIE_SEARCH.equalsIgnoreCase(clientContext)) {
            return false;
        }

        // 提取搜索关键词 params
        String keyword = json.optString("params", "").trim();

        // 校验关键词并唤醒 APP
        if (TextUtils.isEmpty(keyword)) {
            Log.w(TAG, "Matched MOVIE_SEARCH but 'params' keyword is empty.");
            return false;
        }

        Log.i(TAG, "Successfully extracted keyword: [" + keyword + "], ready to open Poster Search.");
        startSearchActivity(context, keyword);
        return true;
    }

    private void startSearchActivity(Context context, String keyword) {
        try {
            Intent intent = new Intent(context, SearchActivity.class);
            // NEW_TASK is required because a receiver's context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("search_keyword", keyword);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Failed to startActivity SearchActivity", e);
        }
    }
}
