// Stand-in for the ad SDK's ad loader (see TTAdSdk): serves one rewarded video a request while the
// device has an active network, and an error otherwise.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class TTAdNative {
    // The last ad served, kept reachable so a run or a test can play the advertised app's download.
    public static TTRewardVideoAd served;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        Log.i(TTAdSdk.TAG, "loadRewardVideoAd " + slot);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            listener.onError(-2, "network unavailable");
            return;
        }
        served = new TTRewardVideoAd();
        // Both callbacks run before this method returns, whereas the real SDK reports load and
        // caching later, once its network requests finish.
        listener.onRewardVideoAdLoad(served);
        listener.onRewardVideoCached();
    }
}
