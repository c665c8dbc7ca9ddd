/*
 * Checks that AppsFlyerHelper.initSdk does nothing until the game has started. An early call
 * neither stores the dev key nor writes to AppsFlyer's log, and a call after AppActivity starts
 * does both.
 */
package com.sdk.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.sdk.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerHelperTest {
    @Test
    public void initSdkStartsAppsFlyerWithTheKeyOnlyAfterInitHandle() {
        AppsFlyerLib.getInstance().setDebugLog(true);
        // Clearing the static activity makes the first initSdk run as if no activity had started,
        // whatever an earlier test left in the field.
        AppsFlyerHelper._activityInstance = null;
        AppsFlyerHelper.initSdk("early-key");
        assertNotEquals("early-key", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        assertTrue(GameHost.logged("AppsFlyer_5.4.3").isEmpty());

        GameHost.start();
        AppsFlyerHelper.initSdk("dev-key");
        assertEquals("dev-key", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        assertTrue(GameHost.logged("AppsFlyer_5.4.3").contains("Starting AppsFlyer Tracking: (v5.4.3.50)"));
    }
}
