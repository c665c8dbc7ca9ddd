/*
 * Configures and starts the Facebook SDK for the stored activity, then logs named events through a
 * logger created once initialization completes. If initHandle has not run before initSdk, the SDK
 * is never initialized and logEvent drops every event.
 */
package com.sdk.facebook;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookHelper {
    static Cocos2dxActivity _activityInstance = null;
    static AppEventsLogger _logger = null;

    public static void initHandle(Cocos2dxActivity context) {
        _activityInstance = context;
    }

    public static void initSdk(String appId) {
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);

        FacebookSdk.setApplicationId(appId);

        if (_activityInstance != null) {
            FacebookSdk.sdkInitialize(_activityInstance, new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    // The logger is created inside the callback, so logEvent drops any event sent
                    // before initialization finishes.
                    _logger = AppEventsLogger.newLogger(_activityInstance);
                }
            });
        }
    }

    public static void logEvent(String adId) {
        if (_logger != null) {
            _logger.logEvent(adId);
        }
    }
}
