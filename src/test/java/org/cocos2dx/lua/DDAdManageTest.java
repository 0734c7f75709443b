/*
 * Plays the Lua side of the ad flow through MergeAppActivity under Robolectric. The ad SDK stub
 * classes serve the ads, and the TalkingDataGA stub writes each event to ShadowLog, where
 * analytics() reads it. Each test asserts the toasts and analytics events that come from a loaded
 * and watched rewarded video, from a load with no network, and from the advertised app's download
 * callbacks. TTAdNative.served gives the tests the last ad served, so they can fire its listeners
 * directly.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.MergeAppActivityTest.analytics;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DDAdManageTest {
    // DDAdManage keeps the first activity it is given for the whole process, so every test plays the
    // Lua side on that one, launched with is_express.
    private static MergeAppActivity activity;

    @Before
    public void launchOnce() {
        if (activity == null) {
            Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("is_express", true);
            activity = Robolectric.buildActivity(MergeAppActivity.class, launch).setup().get();
        }
        // Clearing the log per test limits analytics() and the TTAdSdk tag to this test's own
        // calls.
        ShadowLog.clear();
    }

    @Test
    public void rewardedVideoIsShownAndRewarded() {
        activity.luacallAd();
        // The first TTAdSdk log line is the load request, with the slot's code id and the 500x500
        // express size that go with is_express.
        assertEquals("loadRewardVideoAd codeId=YOUR_REWARD_VIDEO_CODE_ID express=500.0x500.0",
                ShadowLog.getLogsForTag("TTAdSdk").get(0).msg);
        for (String toast : new String[] {"rewardVideoAd loaded 广告类型：普通激励视频，type=0", "rewardVideoAd show",
                "rewardVideoAd complete", "rewardVideoAd close"}) {
            assertTrue(toast, ShadowToast.showedToast(toast));
        }
        // In the log, the completion event comes before the request event.
        assertEquals(List.of("onEvent 激励广告播放完成 {}", "onEvent 请求激励广告 {}"), analytics());

        // A reward that failed its check grants nothing
        TTRewardVideoAd.RewardAdInteractionListener played = ReflectionHelpers.getField(TTAdNative.served, "listener");
        ShadowLog.clear();
        // The first call is unverified, and the second is verified but carries an error code; the
        // test expects neither to log an event.
        played.onRewardVerify(false, 0, "", 0, "");
        played.onRewardVerify(true, 1, "reward", 20001, "verify failed");
        assertEquals(List.of(), analytics());
    }

    @Test
    public void adErrorAndMissingAdRewardNothing() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, TTAdNative reports onError(-2, "network unavailable"). The
        // finally block restores the network, because later tests share this activity.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            activity.luacallAd();
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        assertEquals("network unavailable", ShadowToast.getTextOfLatestToast());
        // Only the request event is logged: a failed load reports no completion.
        assertEquals(List.of("onEvent 请求激励广告 {}"), analytics());

        // A cached callback with no ad loaded since the last show
        ReflectionHelpers.callInstanceMethod(DDAdManage.getInstance(), "AutoShowAd");
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appDownloadIsReportedOncePerRunAndRequest() {
        activity.luacallAd();
        TTAppDownloadListener download = TTAdNative.served.downloadListener;
        ShadowLog.clear();
        // The toast count is taken here so that only toasts from the download callbacks below are
        // counted.
        int toasts = ShadowToast.shownToastCount();
        download.onIdle();
        download.onDownloadActive(100, 10, "app.apk", "app");
        download.onDownloadActive(100, 20, "app.apk", "app");
        // Two progress callbacks after onIdle give a single toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // After another onIdle, the next onDownloadActive logs a second start event, as the
        // expected list shows.
        download.onIdle();
        download.onDownloadActive(100, 0, "app.apk", "app");
        download.onDownloadPaused(100, 10, "app.apk", "app");
        assertEquals("下载暂停，点击下载区域继续", ShadowToast.getTextOfLatestToast());
        download.onDownloadFailed(100, 10, "app.apk", "app");
        assertEquals("下载失败，点击下载区域重新下载", ShadowToast.getTextOfLatestToast());
        // Finished and installed each fire twice, but the expected list holds one of each, so
        // repeats within one request are reported once.
        for (int i = 0; i < 2; i++) {
            download.onDownloadFinished(100, "app.apk", "app");
            download.onInstalled("app.apk", "app");
        }
        assertEquals("安装完成，点击下载区域打开", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("onEvent 激励广告app开始下载 {}", "onEvent 激励广告app开始下载 {}",
                "onEvent 激励广告app下载失败 {}", "onEvent 激励广告app下载完成 {}", "onEvent 激励广告app安装完成 {}"),
                analytics());

        // A new luacallAd serves a new ad with its own listener, and its finish is reported again,
        // so the once-only rule holds per request.
        activity.luacallAd();
        ShadowLog.clear();
        TTAdNative.served.downloadListener.onDownloadFinished(100, "app.apk", "app");
        assertEquals(List.of("onEvent 激励广告app下载完成 {}"), analytics());
    }
}
