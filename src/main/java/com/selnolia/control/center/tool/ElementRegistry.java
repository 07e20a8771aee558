/*
 * Registers an element (name, action, package, version) with a content provider and caches the
 * row's URI in the "zcp" SharedPreferences under "elementUri". A cached URI leads to a version
 * check and possibly an update. Otherwise the provider is searched by name, action and package,
 * and a found row's URI is cached. A name and action pair matched only without this package is
 * refused, and in the remaining case a new row is inserted and its returned URI cached. Any
 * exception is logged and yields false.
 */
package com.selnolia.control.center.tool;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ElementRegistry {

    /**
     * Returns true when the element is already registered, updated or newly inserted. Returns
     * false on a refused name and action pair, a null insert result, a zero-row update or any
     * exception.
     */
    public static boolean registerElement(Context c, String elementName, String action, int version){
        try {
            SharedPreferences sharedPreferences = c.getSharedPreferences("zcp", Context.MODE_PRIVATE);
            String elementUri =  sharedPreferences.getString("elementUri", null);

            //sharedPreferences中如果存在，就做更新处理，不存在就查一下数据库中有没有。
            if (null != elementUri){
                ContentResolver resolver = c.getContentResolver();
                // The id is the text after the last slash; a cached
                // "tv.selnolia.control.server.ContentProvider/element/7" gives "7".
                int colon = elementUri.lastIndexOf("/");
                String id = elementUri.substring(colon + 1);
                Cursor cursor = resolver.query(Uri.parse("content://" + elementUri), null, " id = ? ", new String[]{id}, null);
                if (null != cursor && cursor.moveToNext()){
                    int iTag = cursor.getColumnIndex("version");
                    int oldVersion = cursor.getInt(iTag);
                    cursor.close();
                    // Only a strictly higher version is written; an equal or lower one returns
                    // true and changes nothing.
                    if (version > oldVersion){
                        Uri uri = Uri.parse("content://tv.selnolia.control.server.ContentProvider" + "/element/update");
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("name", elementName);
                        contentValues.put("pkg", c.getPackageName());
                        contentValues.put("action", action);
                        contentValues.put("version", version);
                        contentValues.put("launcher", "");
                        contentValues.put("tag", 0);
                        // The update also resets launcher to "" and tag to 0, and it counts as
                        // success only when at least one row changed.
                        int code = resolver.update(uri, contentValues, " id = ?", new String[]{id});
                        boolean result = code > 0;
                        Log.v("sam", "registerElement --> updata register = " + result);
                        return result;
                    }
                    Log.v("sam", "registerElement --> already register...");
                    return true;
                }
                // A null or empty cursor for the cached row drops through to the full lookup
                // below.
                if (null != cursor){
                    cursor.close();
                }
            }
            String pkg = c.getPackageName();

            ContentResolver resolver = c.getContentResolver();
            Cursor cursor = resolver.query(Uri.parse("content://tv.selnolia.control.server.ContentProvider" + "/element/query"), null, " name =?  AND  action =?  AND  pkg=? ", new String[]{elementName, action, pkg}, null);
            if (null != cursor && cursor.moveToNext()){
                Log.v("sam", "registerElement --> already register save uri ...");
                int iTag = cursor.getColumnIndex("id");
                int id = cursor.getInt(iTag);
                cursor.close();
                Uri uri = Uri.parse("tv.selnolia.control.server.ContentProvider" + "/element/" + id);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("elementUri", uri.toString());
                // commit() writes synchronously, so the cache is saved before true is returned.
                editor.commit();
                return true;
            }
            if (null != cursor){
                cursor.close();
            }

            // With no match for this package, any row found with the same name and action blocks
            // registration.
            Cursor cursor1 = resolver.query(Uri.parse("content://tv.selnolia.control.server.ContentProvider" + "/element/query"), null, " name =?  AND  action =? ", new String[]{elementName, action}, null);
            if (null != cursor1 && cursor1.moveToNext()){
                cursor1.close();
                Log.v("sam", "registerElement --> register faile :  elementName or action already registered...");
                return false;
            }
            if (null != cursor1){
                cursor1.close();
            }
            Uri uri = Uri.parse("content://tv.selnolia.control.server.ContentProvider" + "/element/insert");
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", elementName);
            contentValues.put("pkg", pkg);
            contentValues.put("action", action);
            contentValues.put("version", version);
            contentValues.put("launcher", "");
            contentValues.put("tag", 0);
            Uri resultUri = resolver.insert(uri, contentValues);

            // A null insert result falls through to the final return false without caching
            // anything.
            if (null != resultUri){
                Log.v("sam", "registerElement -->register successfull...");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("elementUri", resultUri.toString());
                editor.commit();
                return true;
            }
        }catch (Exception e){
            Log.v("sam", "registerElement -->register faile error = " + e.getMessage());
        }
        return false;
    }
}
