/*
 * Maps names to an index letter and orders collections into letter groups for an alphabetical
 * listing. Every path goes through getFirstChar(String), which turns the first character into the
 * upper-case initial of its first Hanyu Pinyin reading, or of the character itself, and falls back
 * to '*'. The sort methods bucket items by that letter in a map, sort each bucket with a name
 * comparator, order the buckets by letter and flatten them into one list. sortAZ and sortZA also
 * hold the "other" collection aside and append it last.
 */
package com.selnolia.poster.scrap.tool;

import android.text.TextUtils;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.bean.CollectionWrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

import org.garrotec.tool.Toolc;
import org.garrotec.tool.compare.PinyinCompareTool;

public class CharacterSortTool {
    /**
     * One shared output format with default settings, used by every pinyin lookup.
     */
    private static final HanyuPinyinOutputFormat PY_FORMAT = new HanyuPinyinOutputFormat();

    public static int getFirstChar(Aggregation collection) {
        String name = getName(collection);
        return getFirstChar(name);
    }

    /**
     * When other is true the title is ignored and the result is always '*'.
     */
    public static int getFirstCharWithFilterTitle(String title, boolean other) {
        String name = AggregationComparator.filterTitle(title);
        return getFirstChar(other ? "*" : name);
    }

    /**
     * The "other" collection maps to "*", which getFirstChar turns into the '*' bucket; any other
     * name is passed through AggregationComparator.filterTitle first.
     */
    private static String getName(Aggregation collection) {
        final String name;
        if (collection.isOtherCollection()) {
            name = "*";
        } else {
            name = AggregationComparator.filterTitle(collection.getName());
        }
        return name;
    }


    /**
     * Keys on the unfiltered collection name, unlike sortAZ, and stores the computed letter on
     * each wrap through setCharacter. Groups come out in ascending key order, so the '*' bucket
     * (code 42) comes before 'A' (65). Within a group, names are ordered by PinyinCompareTool. An
     * empty input gives an empty list.
     */
    public static List<CollectionWrap> sort(List<CollectionWrap> collections) {
        Map<Integer, CharacterGroup<CollectionWrap>> map = new HashMap<>();
        for (CollectionWrap c : collections) {
            int character = getFirstChar(c.getCollection().getName());
            CharacterGroup<CollectionWrap> collectionCharacterGroup = map.get(character);
            if (collectionCharacterGroup == null) {
                collectionCharacterGroup = new CharacterGroup<>(character);
                map.put(character, collectionCharacterGroup);
            }
            c.setCharacter(character);
            collectionCharacterGroup.addItem(c);
        }
        List<CharacterGroup<CollectionWrap>> groups = new ArrayList<>();
        Comparator<CollectionWrap> collectionWrapComparator = new Comparator<CollectionWrap>() {
            @Override
            public int compare(CollectionWrap o1, CollectionWrap o2) {
                return PinyinCompareTool.compareCharSequence(o1.getCollection().getName(), o2.getCollection().getName());
            }
        };
        for (CharacterGroup<CollectionWrap> group : map.values()) {
            group.sortItems(collectionWrapComparator);
            groups.add(group);
        }
        Collections.sort(groups);
        List<CollectionWrap> characterSortCollections = new ArrayList<>();
        for (CharacterGroup<CollectionWrap> group : groups) {
            characterSortCollections.addAll(group.getCollections());
        }
        return characterSortCollections;
    }

    public static ArrayList<Aggregation> sortAZ(List<Aggregation> collections) {
        Map<Integer, CharacterGroup<Aggregation>> map = new HashMap<>();
        Aggregation otherCollection = null;
        for (Aggregation c : collections) {
            // Kept out of the letter buckets so it is appended after them whatever its name.
            if (c.isOtherCollection()) {
                otherCollection = c;
                continue;
            }
            int character = getFirstChar(getName(c));
            CharacterGroup<Aggregation> collectionCharacterGroup = map.get(character);
            if (collectionCharacterGroup == null) {
                collectionCharacterGroup = new CharacterGroup<>(character);
                map.put(character, collectionCharacterGroup);
            }
            collectionCharacterGroup.addItem(c);
        }
        List<CharacterGroup<Aggregation>> groups = new ArrayList<>();
        for (CharacterGroup<Aggregation> group : map.values()) {
            group.sortItems(AggregationComparator.NAME_COMPARATOR);
            groups.add(group);
        }
        Collections.sort(groups);
        ArrayList<Aggregation> characterSortCollections = new ArrayList<>();
        for (CharacterGroup<Aggregation> group : groups) {
            characterSortCollections.addAll(group.getCollections());
        }
        if (otherCollection != null) {
            characterSortCollections.add(otherCollection);
        }
        return characterSortCollections;
    }

    public static ArrayList<Aggregation> sortZA(List<Aggregation> collections) {
        Map<Integer, CharacterGroup<Aggregation>> map = new HashMap<>();
        Aggregation otherCollection = null;
        for (Aggregation c : collections) {
            if (c.isOtherCollection()) {
                otherCollection = c;
                continue;
            }
            int character = getFirstChar(getName(c));
            CharacterGroup<Aggregation> collectionCharacterGroup = map.get(character);
            if (collectionCharacterGroup == null) {
                collectionCharacterGroup = new CharacterGroup<>(character);
                map.put(character, collectionCharacterGroup);
            }
            collectionCharacterGroup.addItem(c);
        }
        List<CharacterGroup<Aggregation>> groups = new ArrayList<>();
        for (CharacterGroup<Aggregation> group : map.values()) {
            group.sortItems(AggregationComparator.NAME_COMPARATOR_REVERSE);
            groups.add(group);
        }
        // Z-to-A group order: a group whose sortKey is 100 goes last, and the others descend by
        // key, so 'Z' precedes 'A' and the '*' bucket (42) ends the letter groups.
        Collections.sort(groups, new Comparator<CharacterGroup<Aggregation>>() {
            @Override
            public int compare(CharacterGroup<Aggregation> o1, CharacterGroup<Aggregation> o2) {
                if (o1.sortKey == 100) return 1;
                if (o2.sortKey == 100) return -1;
                return o2.sortKey - o1.sortKey;
            }
        });
        ArrayList<Aggregation> characterSortCollections = new ArrayList<>();
        for (CharacterGroup<Aggregation> group : groups) {
            characterSortCollections.addAll(group.getCollections());
        }
        if (otherCollection != null) {
            characterSortCollections.add(otherCollection);
        }
        return characterSortCollections;
    }

    /**
     * Bucket of items sharing one initial. sortKey starts equal to the character and is the only
     * field the ordering reads.
     */
    private static class CharacterGroup<T> implements Comparable<CharacterGroup<T>> {
        private int character;
        private int sortKey;
        private List<T> collections = new ArrayList<>();

        private CharacterGroup(int character) {
            this.character = character;
            this.sortKey = character;
        }

        @Override
        public int compareTo(CharacterGroup o) {
            // Keys are small character codes, so plain subtraction gives the correct sign for
            // ascending order.
            return this.sortKey - o.sortKey;
        }

        private void addItem(T item) {
            this.collections.add(item);
        }

        private void sortItems(Comparator<T> comparator) {
            Collections.sort(collections, comparator);
        }

        public int getCharacter() {
            return character;
        }

        public List<T> getCollections() {
            return collections;
        }
    }

    /**
     * Only the first character matters. A pinyin reading replaces it when one is returned, so a
     * Chinese character yields the initial of its first reading. A lower-case letter is shifted up
     * by 32 ('b', 98, becomes 'B', 66). Anything that ends up outside A–Z, digits included, gives
     * '*', as do null and empty names. If the pinyin lookup throws, the exception is printed and
     * the raw character is used.
     */
    public static int getFirstChar(String name) {
        if (TextUtils.isEmpty(name)) return '*';
        char firstChar = name.charAt(0);
        int first = firstChar;
        try {
            String[] pyStringArray = PinyinHelper.toHanyuPinyinStringArray(firstChar, PY_FORMAT);
            if (!Toolc.isEmpty(pyStringArray)) {
                first = pyStringArray[0].charAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (first >= 'A' && first <= 'Z') {
            return first;
        } else if (first >= 'a' && first <= 'z') {
            return first - ('a' - 'A');
        }
        return '*';
    }

    /**
     * Same mapping for a single char, except that digits are returned unchanged before any pinyin
     * lookup and the result is a char.
     */
    public static char getFirstChar(char name) {
        char firstChar = name;
        if (Character.isDigit(firstChar)) return firstChar;
        char first = firstChar;
        try {
            String[] pyStringArray = PinyinHelper.toHanyuPinyinStringArray(firstChar, PY_FORMAT);
            if (!Toolc.isEmpty(pyStringArray)) {
                first = pyStringArray[0].charAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (first >= 'A' && first <= 'Z') {
            return first;
        } else if (first >= 'a' && first <= 'z') {
            return (char) (first - ('a' - 'A'));
        }
        return '*';
    }
}
