/*
 * Keeps the game activity so a later initSdk call can start AppsFlyer with its application
 * context. initHandle must run first, or initSdk does nothing.
 */
package com.sdk.appsflyer;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppsFlyerHelper
{  
	static Cocos2dxActivity _activityInstance = null;
		
	public static void initHandle(Cocos2dxActivity context) {
		_activityInstance = context;
	}

	public static void initSdk(String keyId) 
	{
		if (_activityInstance != null) {
			AppsFlyerLib.getInstance().init(keyId, null, _activityInstance.getApplicationContext());
			AppsFlyerLib.getInstance().startTracking(_activityInstance.getApplication());
		}
	}
}
