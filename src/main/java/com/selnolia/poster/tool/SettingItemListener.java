/*
 * Callback for reacting to a chosen SettingItem.
 */
package com.selnolia.poster.tool;

import com.selnolia.poster.bean.SettingItem;

public interface SettingItemListener {

    void onSettingItem(SettingItem item);
}
