// Stand-in for the Pangle (穿山甲) ad SDK's entry point; the ad service is not rebuilt here, this only
// lets the project's code run. Each stand-in of this package writes what it does to android.util.Log
// under the tag TTAdSdk.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    static final String TAG = "TTAdSdk";
    private static TTAdManager manager;

    public static void init(Context context, String appId) {
        Log.i(TAG, "init appId=" + appId);
        manager = new TTAdManager();
    }

    // Null until init.
    public static TTAdManager getAdManager() {
        return manager;
    }
}
