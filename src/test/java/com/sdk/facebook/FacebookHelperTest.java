/*
 * Checks that FacebookHelper drops events logged before initSdk and, after it, passes them to the
 * app-events logger that initSdk creates, which the SDK's debug logging makes visible under its
 * log tag.
 */
package com.sdk.facebook;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;
import com.sdk.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest {
    @Test
    public void eventsReachTheLoggerThatInitCreatesAndAreDroppedBefore() {
        // Registers the SDK's init provider under the app's authority, as Android would before the
        // first activity; Robolectric does not create declared providers by itself.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.valviro.mathcourse.FacebookInitProvider");
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookHelper._logger = null;
        FacebookHelper.logEvent("early");
        assertTrue(GameHost.logged("FacebookSDK.AppEvents").isEmpty());

        GameHost.start();
        FacebookHelper.initSdk("fb1234");
        assertEquals("fb1234", FacebookSdk.getApplicationId());
        assertNotNull(FacebookHelper._logger);
        FacebookHelper.logEvent("level_up");
        assertTrue(GameHost.logged("FacebookSDK.AppEvents").get(0).startsWith("Created app event '{\"_eventName\":\"level_up\""));
    }
}
