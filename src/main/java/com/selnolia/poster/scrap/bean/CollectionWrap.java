/*
 * Wraps one collection aggregation with one of the TYPE_ kinds and, optionally, the shared name
 * words found by WordMatcher. Type, collection and words are set only through the constructors.
 */
package com.selnolia.poster.scrap.bean;

import com.selnolia.poster.scrap.aggregation.Aggregation;
import com.selnolia.poster.scrap.tool.WordMatcher;

/**
 * 简述：里面包含一个里面包含多个电影聚合的类
 */
public class CollectionWrap {

    /**
     * 同系列
     */
    public static final int TYPE_EXCLUSIVE = 0;
    /**
     * 最近添加
     */
    public static final int TYPE_RECENT = 1;
    /**
     * 同类型
     */
    public static final int TYPE_SIMILAR = 2;
    /**
     * 其他
     */
    public static final int TYPE_OTHER = 3;

    /**
     * 聚合里面的影片相同部分名称
     */
    private WordMatcher.MatchWords words = null;

    /**
     * The only mutable field; it stays 0 until setCharacter is called.
     */
    private int character = 0;


    private int type;

    private Aggregation collection;

    /**
     * Leaves words null, so getWords returns null for wraps built this way.
     */
    public CollectionWrap(int type,Aggregation collection) {
        this.type = type;
        this.collection = collection;
    }

    public CollectionWrap(int type, Aggregation collection, WordMatcher.MatchWords words) {
        this.type = type;
        this.collection = collection;
        this.words = words;
    }

    public int getCharacter() {
        return character;
    }

    public Aggregation getCollection() {
        return collection;
    }

    public int getType() {
        return type;
    }

    public WordMatcher.MatchWords getWords() {
        return words;
    }

    public void setCharacter(int character) {
        this.character = character;
    }
}
