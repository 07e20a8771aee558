/*
 * Callback that receives one rule as a package name, a key and an integer value.
 */
package com.selnolia.poster.tool;

/**
 * 规则数据回调接口
 */
public interface OnRuleListener {
  void onRule(String packageName, String key, int value);
}
