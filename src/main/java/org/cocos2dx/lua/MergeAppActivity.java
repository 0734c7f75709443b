/*
 * Cocos2d-x entry Activity that starts the ad manager holder and TalkingData, and exposes methods
 * for the Lua side. These methods request a rewarded video, send analytics events or the player
 * level, and print logs. When DDAdManage reports a verified reward, callInterfaceFunc() passes a
 * fixed string to native code through SendInfo() and records an event.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.os.Bundle;

import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MergeAppActivity extends Cocos2dxActivity implements DDInterface{
	
	/**
	 * Set to the newest instance in onCreate and returned by rtnActivity(); it is null before the
	 * first onCreate.
	 */
	public static Context mContext;
	private String talkingDataId = "YOUR_TALKINGDATA_APP_ID";
	private String talkingDataQuDao = "测试";
	private String phoneId = "";
    
    @Override
    protected void onCreate(final Bundle savedInstanceState){
		super.setEnableVirtualButton(false);   
    	super.onCreate(savedInstanceState);  
		mContext = this;
		System.out.println("穿山甲SDK初始化1");
		// A non-root instance still sets mContext but returns before the ad and analytics setup.
		if (!isTaskRoot()) {
			return;
		}
		System.out.println("穿山甲SDK初始化2");
		//初始化穿山甲sdk
		TTAdManagerHolder.init(this);
		
		//初始化talkingdata
		TalkingDataGA.init(this, talkingDataId, talkingDataQuDao);	
		phoneId = TalkingDataGA.getDeviceId(this);
        TDGAProfile.setProfile(phoneId).setProfileType(TDGAProfile.ProfileType.ANONYMOUS);	
		
	} 
	
	// 给lua侧调用获取activity指针
	public static Object rtnActivity() {
		System.out.println("----------rtnActivity");
		return mContext;
	}
	
	//播放激励广告
	public void luacallAd() {
		// Only the first init() takes effect, so later calls keep the first Activity and callback.
		DDAdManage.getInstance().init(this,this);
		DDAdManage.getInstance().CallAd();
		System.out.println("请求激励广告");
		TalkingDataGA.onEvent("请求激励广告", new HashMap<>());
	}
	
	// 通知talkingdata以及传递玩家关卡信息
	public void luacallTD(final String event) {
		System.out.println("java:" + event);
		// Any event containing "level" takes this branch and is never sent as an event. For
		// example, "level 12" sets level 12, "level abc" leaves lev at 0 so nothing is set, and
		// "mylevel 3" does nothing because strs[0] is not "level".
		if (event.contains("level")) {
			System.out.println("contains");
			String[] strs = event.split(" ");
			System.out.println(strs[0]);
			// A bare "level" splits into one part and stops here.
			if (strs.length < 2) {
				System.out.println("关卡参数不足");
				return;
			}
			if (strs[0].compareTo("level") == 0) {
				System.out.println("contains " + strs[0] + strs[1]); //strs[0]是level，strs[1]是关卡数
				// 传输玩家关卡信息
                int lev = 0;
            	try {
                    lev = Integer.parseInt(strs[1]);
                } catch (NumberFormatException e) {  
                    e.printStackTrace();
                } 
				if (lev > 0) {
					TDGAProfile.getTDGProfile(this).setLevel(lev);
				}
			}
		}
		else {		
			// 将事件发送给talkingdata
			TalkingDataGA.onEvent(event, new HashMap<>());
		}
	}
	
	// 给lua侧调用的打印函数
	public static void printLog(final String msg) {
		System.out.println(msg);
	}
	
	// 给lua侧调用激励回调
	public native static void SendInfo(final String str);
	@Override
	public void callInterfaceFunc() {
		SendInfo("ad succeed");
		System.out.println("激励广告播放完成");
		TalkingDataGA.onEvent("激励广告播放完成", new HashMap<>());
	}
}
