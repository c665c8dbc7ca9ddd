package org.cocos2dx.lua;

import android.os.Bundle;

import com.sdk.SdkManager;
import com.sdk.wxsdk.WxSdkHelper;
import com.sdk.xlsdk.XLSdkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: hands itself to every SDK helper before the Lua scripts call them.
 */
public class AppActivity extends Cocos2dxActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SdkManager.initSdks(this);
		WxSdkHelper.setContext(this);
		XLSdkHelper.initHandle(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkManager.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkManager.onDestroy();
	}
}
