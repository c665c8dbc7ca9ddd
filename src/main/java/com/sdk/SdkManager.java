/*
 * Passes the game activity to the TalkingData, Facebook and AppsFlyer helpers at startup. Pause
 * and resume go only to the TalkingData helper, and destroy does nothing.
 */
package com.sdk;

import com.sdk.appsflyer.AppsFlyerHelper;
import com.sdk.facebook.FacebookHelper;
import com.sdk.tdsdk.TDHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SdkManager
{  
	public static void initSdks(Cocos2dxActivity context) {
		TDHelper.initHandle(context);
		FacebookHelper.initHandle(context);
		AppsFlyerHelper.initHandle(context);
	}
	
	public static void onPause() {
		TDHelper.onPause();
	}

	public static void onResume() {
		TDHelper.onResume();
	}
	
	public static void onDestroy() {
	}
}
