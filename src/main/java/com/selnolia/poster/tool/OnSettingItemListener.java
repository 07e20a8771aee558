/*
 * Callback interface that receives one SettingItem on each call.
 */
package com.selnolia.poster.tool;

import com.selnolia.poster.bean.SettingItem;

/**
 * @desc : 设置项监听
 */
public interface OnSettingItemListener {
    void onSettingItem(SettingItem settingItem);
}
