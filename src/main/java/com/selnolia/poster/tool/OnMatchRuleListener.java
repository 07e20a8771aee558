/*
 * Callback that receives a key, a value and an integer offset on each call.
 */
package com.selnolia.poster.tool;

public interface OnMatchRuleListener {
    void onRule(String key, String value,int offset);
}
