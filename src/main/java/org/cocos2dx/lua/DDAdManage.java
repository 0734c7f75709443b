/*
 * Singleton that loads and shows one rewarded video at a time for the Activity given to init().
 * CallAd() clears the per-round analytics flags and requests an ad with the vertical code id. The
 * load callback stores the ad and attaches interaction and download listeners, and the cache
 * callback marks the ad loaded and shows it at once through AutoShowAd(). A verified reward is
 * passed to the DDInterface, while download progress is shown as toasts and recorded as
 * TalkingData events. init() must run before CallAd(), because loadAd() uses the ad client that
 * init() creates.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.common.util.toast.ToastUtil;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

public class DDAdManage {
    /**
     * Makes init() one-shot: later calls keep the first Activity and callback and only print a
     * message.
     */
    private boolean bInit = false;
    private final static String TAG = "RewardVideoActivity";

    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private DDInterface mDDInterface;

    //横向视频id
    private String mHorizontalCodeId;
    //竖向视频id
    private String mVerticalCodeId = "YOUR_REWARD_VIDEO_CODE_ID";
    /**
     * Set from the launching Intent's is_express extra. When true, loadAd() asks for a 500x500
     * express view size.
     */
    private boolean mIsExpress = false; //是否请求模板广告

    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Cleared when a new ad object arrives and set once its video is cached. AutoShowAd() needs it
     * to be true.
     */
    private boolean mIsLoaded = false;//视频是否加载完成
    /**
     * This flag and mDownloadInstall let the download-finished and installed events fire at most
     * once per CallAd() round.
     */
    private boolean mDownloadFinish = false;
    private boolean mDownloadInstall = false;
    /**
     * Reset by onIdle(), so the download-started toast and event fire again after the download
     * returns to idle.
     */
    private boolean mHasShowDownloadActive = false;

    // 单例模式
    private static DDAdManage instance;

    private DDAdManage() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public synchronized static DDAdManage getInstance() {
        if (instance == null) {
            instance = new DDAdManage();
        }
        return instance;
    }

    public void init(Activity activity, DDInterface ddInterface) {
        if (!bInit) {
            bInit = true;
            mActivity = activity;
            mDDInterface = ddInterface;
            //申请部分权限
            TTAdManager ttAdManager = TTAdManagerHolder.get();
            TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
            mTTAdNative = ttAdManager.createAdNative(mActivity);

            // Must follow the assignment of mActivity, because getExtraInfo() reads that
            // Activity's Intent.
            getExtraInfo();   //读取Intent中的广告参数
        }
        else
            System.out.println("before had init");
    }

    public void CallAd() {
        // Starts a new round, so the finished and installed events can be recorded again for the
        // next ad.
        this.mDownloadFinish = false;
        this.mDownloadInstall = false;
        AutoLoadAd();
    }

    /**
     * 获取相关数据，例如是否请求模板广告
     */
    private void getExtraInfo() {
        Intent intent = mActivity.getIntent();
        if (intent == null) {
            return;
        }
        mIsExpress = intent.getBooleanExtra("is_express", false);

        System.out.println("getExtraInfo"+mHorizontalCodeId);
        System.out.println("getExtraInfo"+mVerticalCodeId);
        System.out.println("getExtraInfo"+mIsExpress);


    }

    /**
     * 加载广告
     */
    private void loadAd(String codeId, int flg) {
        //创建广告请求参数AdSlot
        AdSlot adSlot;
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                // A load failure only logs and toasts the message. Nothing retries, and
                // mDDInterface is not called.
                ToastUtil.show(mActivity, message);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> onRewardVideoCached");
                // When this follows onRewardVideoAdLoad, the ad is already stored, so AutoShowAd()
                // finds both of its conditions met and shows the ad at once.
                mIsLoaded = true;
                AutoShowAd();
            }


            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoAdLoad");
                ToastUtil.show(mActivity, "rewardVideoAd loaded 广告类型：" + getAdType(ad.getRewardVideoAdType()));
                // Keeps the new ad from being shown before its video is cached.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                        ToastUtil.show(mActivity, "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                        ToastUtil.show(mActivity, "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                        ToastUtil.show(mActivity, "rewardVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardVideoAd complete");
                        ToastUtil.show(mActivity, "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                        ToastUtil.show(mActivity, "rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        Log.e(TAG, "Callback --> " + logString);
                        ToastUtil.show(mActivity, logString);
                        //激励看完且校验通过，回调接口
                        if (rewardVerify && errorCode == 0) {
                            mDDInterface.callInterfaceFunc();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                        ToastUtil.show(mActivity, "rewardVideoAd has onSkippedVideo");
                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // Only the first active callback after idle toasts and records an event;
                        // later progress callbacks only log.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            ToastUtil.show(mActivity, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                            System.out.println("激励广告app开始下载");
                            TalkingDataGA.onEvent("激励广告app开始下载", new HashMap<>());
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        ToastUtil.show(mActivity, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        ToastUtil.show(mActivity, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                        System.out.println("激励广告app下载失败");
                        // Unlike finish and install, this has no guard, so every failure callback
                        // records an event.
                        TalkingDataGA.onEvent("激励广告app下载失败", new HashMap<>());
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        ToastUtil.show(mActivity, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                        System.out.println("激励广告app下载完成");
                        // Example: two finished callbacks in one round send one event; the log and
                        // toast still appear each time.
                        if (!mDownloadFinish) {
                            mDownloadFinish = true;
                            TalkingDataGA.onEvent("激励广告app下载完成", new HashMap<>());
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                        ToastUtil.show(mActivity, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                        System.out.println("激励广告app安装完成");
                        if (!mDownloadInstall) {
                            mDownloadInstall = true;
                            TalkingDataGA.onEvent("激励广告app安装完成", new HashMap<>());
                        }
                    }

                });
            }

        });
    }

    /**
     * Maps the SDK's numeric ad type to a display label. Example: 1 gives the Playable label with
     * "type=1", and 5 falls through to the unknown label.
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
        }
        return "未知类型+type=" + type;
    }

    private void AutoLoadAd() {
        System.out.println("RewardVideo click");
        // Always uses the vertical code id; the second argument is fixed at 1.
        loadAd(mVerticalCodeId, 1);
    }

    private void AutoShowAd() {
        // Needs both a stored ad and the cached flag; otherwise the user sees a prompt to load an
        // ad first.
        if (mttRewardVideoAd != null && mIsLoaded) {
            //在获取到广告后展示
            System.out.println("播放广告 s");
            mttRewardVideoAd.showRewardVideoAd(mActivity);
            // Cleared after showing so the same ad object is not shown twice. A second call
            // without a new load gets the prompt instead.
            mttRewardVideoAd = null;
            System.out.println("播放广告 f 关闭中间页");
        } else {
            ToastUtil.show(mActivity, "请先加载广告");
        }
    }
}
