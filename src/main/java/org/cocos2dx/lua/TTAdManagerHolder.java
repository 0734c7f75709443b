/*
 * get() only forwards TTAdSdk.getAdManager, so init must run first. The sInit flag makes every
 * later init call do nothing, even when it is given another context.
 */
package org.cocos2dx.lua;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the ad SDK once and hands out its TTAdManager.
 */
public class TTAdManagerHolder {
    //穿山甲应用id
    private static final String APP_ID = "YOUR_APP_ID";
    /**
     * Static for the whole process; MergeAppActivityTest sets it back to false by reflection so
     * that init runs again.
     */
    private static boolean sInit = false;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            sInit = true;
            TTAdSdk.init(context, APP_ID);
        }
    }
}
