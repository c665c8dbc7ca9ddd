package org.cocos2dx.lua;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;
import com.appsflyer.AppsFlyerLib;
import com.sdk.appsflyer.AppsFlyerHelper;
import com.sdk.facebook.FacebookHelper;
import com.sdk.tdsdk.TDHelper;
import com.sdk.wxsdk.WxSdkHelper;
import com.sdk.xlsdk.XLSdkHelper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example, not part of the test suite: starts the game under Robolectric as Android would,
 * then makes the calls its Lua scripts make at start, printing the log where each result shows.
 * Run it with: mvn test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // Android creates the declared providers before the first activity; Robolectric leaves it to us.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.valviro.mathcourse.FacebookInitProvider");
        Robolectric.buildActivity(AppActivity.class).setup();
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AppsFlyerLib.getInstance().setDebugLog(true);

        // What the Lua scripts call through the bridge, which reaches package-private methods too.
        TDHelper.init("td-app-id", "official");
        TDHelper.reportMissionBegin("lesson-1");
        AppsFlyerHelper.initSdk("appsflyer-dev-key");
        FacebookHelper.initSdk("fb1234567890");
        FacebookHelper.logEvent("game_started");
        WxSdkHelper.wxInit("wx-app-id", 1);
        Method initSDK = XLSdkHelper.class.getDeclaredMethod("initSDK", String.class, int.class);
        initSDK.setAccessible(true);
        initSDK.invoke(null, "xianliao-app-id", 2);
        Method isXLInstalled = XLSdkHelper.class.getDeclaredMethod("isXLInstalled");
        isXLInstalled.setAccessible(true);
        System.out.println("isXLInstalled -> " + isXLInstalled.invoke(null));
    }
}
