/*
 * Replaces the contents of a SharedPreferences file with the values read from an XML file laid out
 * the way Android stores preferences. resetPrefs takes the preferences name from the file name,
 * clears an editor and walks the XML with a pull parser, putting one typed value per element. When
 * a set element starts, it hands the parser to parseSet to read that set's strings. Nothing
 * reaches storage until the single commit after the walk, so any exception leaves the stored
 * preferences as they were and makes the method return false.
 */
package com.selnolia.poster.scrap.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PrefsResetTool {

    /**
     * Expects the parser on a set's start tag and adds the text of each string child. It stops at
     * the first end tag named set and leaves the parser there, so the caller's next() moves past
     * it. Duplicate strings collapse into one entry, and if the document ends first, the strings
     * read so far are returned.
     */
    private static Set<String> parseSet(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Set<String> set = new HashSet<>();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("string".equals(parser.getName())) {
                        String text = parser.nextText();
                        set.add(text);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("set".equals(parser.getName())) {
                        return set;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return set;
    }

    public static boolean resetPrefs(Context context, File file) {
        String fileName = file.getName();
        // Only the last extension is dropped: "a.b.xml" becomes "a.b", and a name without a dot is
        // used as it stands.
        int index = fileName.lastIndexOf('.');
        if (index != -1) {
            fileName = fileName.substring(0, index);
        }
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing first means keys absent from the XML are removed, not kept, once the commit
        // runs.
        editor.clear();
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName, name, value;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = xmlPullParser.getName();
                        int count = xmlPullParser.getAttributeCount();
                        Map<String, String> attribute = new HashMap<>();
                        for (int i = 0; i < count; i++) {
                            String attrName = xmlPullParser.getAttributeName(i);
                            String attrValue = xmlPullParser.getAttributeValue(i);
                            attribute.put(attrName, attrValue);
                        }
                        name = attribute.get("name");
                        value = attribute.get("value");
                        // Tags not listed here, such as the root element, write nothing and the
                        // walk continues.
                        switch (nodeName) {
                            case "string":
                                // nextText returns the element's text and moves the parser to its
                                // end tag, so the outer next() continues after it.
                                editor.putString(name, xmlPullParser.nextText());
                                break;
                            case "boolean":
                                // parseBoolean gives true only for "true" in any letter case, so a
                                // missing or other value stores false.
                                editor.putBoolean(name, Boolean.parseBoolean(value));
                                break;
                            case "set":
                                editor.putStringSet(name, parseSet(xmlPullParser));
                                break;
                            case "float":
                                // A malformed number throws and ends the parse before the commit,
                                // so the preferences keep their old content.
                                editor.putFloat(name, Float.parseFloat(value));
                                break;
                            case "int":
                                editor.putInt(name, Integer.parseInt(value));
                                break;
                            case "long":
                                editor.putLong(name, Long.parseLong(value));
                                break;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
            // The commit's own result is not checked; true only means the walk ended without an
            // exception.
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
