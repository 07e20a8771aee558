/*
 * Opens the home screen variant chosen by stored settings and closes the calling activity, unless
 * the caller already is that variant. The "main_style" flag, whose default comes from
 * TheaterConfig, chooses between HomeActivity and the V2 family. When TheaterConfig.isUseNewUi is
 * set, "key_home_ui_model_style" in the "TheaterConfig" preferences picks V2, V3 or V4.
 */
package com.selnolia.poster.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selnolia.poster.R;
import com.selnolia.poster.main.HomeActivity;
import com.selnolia.poster.main.HomeActivityV2;
import com.selnolia.poster.main.HomeActivityV3;
import com.selnolia.poster.main.HomeActivityV4;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;

public class HomeNavigator {

    /**
     * intent stays null when the caller already is the target or the style value has no case, and
     * then nothing is started or finished.
     */
    public static void navigationHomePage(Activity activity){
        Intent intent = null;
        if(HomeTheater.getSharedPreferences(activity).getBoolean("main_style", TheaterConfig.IS_SHOW_V2_HOME_DEFAULT)) {
            if(TheaterConfig.isUseNewUi) {
                SharedPreferences sp = activity.getSharedPreferences("TheaterConfig", Context.MODE_PRIVATE);
                // Values 0, 1 and 4 map to V2, V3 and V4. Any other value, such as 2 or 3, matches
                // no case, so intent stays null and the caller stays open.
                int modelStyle = sp.getInt("key_home_ui_model_style", 0);
                    switch (modelStyle) {
                        case 0:
                            // This compares exact classes, while the branches below use
                            // instanceof. So a subclass of the target counts as already being
                            // there only in those branches.
                            if(activity.getClass() != HomeActivityV2.class) {
                                intent = new Intent(activity, HomeActivityV2.class);
                            }
                            break;
                        case 1:
                            if(activity.getClass() != HomeActivityV3.class) {
                                intent = new Intent(activity, HomeActivityV3.class);
                            }
                            break;
                        case 4:
                            if(activity.getClass() != HomeActivityV4.class) {
                                intent = new Intent(activity, HomeActivityV4.class);
                            }
                            break;
                    }
            } else {
                if(!(activity instanceof HomeActivityV2)) {
                    intent = new Intent(activity, HomeActivityV2.class);
                }
            }
        } else {
            if(!(activity instanceof HomeActivity)) {
                intent = new Intent(activity, HomeActivity.class);
            }
        }

        if(intent != null) {
            // overridePendingTransition has to follow startActivity to apply to this transition.
            // Finishing the caller afterwards removes it from the back stack.
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            activity.finish();
        }
    }
}
