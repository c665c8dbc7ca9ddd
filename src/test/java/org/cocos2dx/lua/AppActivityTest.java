/*
 * Checks that the launcher activity is AppActivity and that creating it hands it to TDHelper and
 * XLSdkHelper. It also checks that its pause and resume each log one TalkingData line.
 */
package org.cocos2dx.lua;

import android.content.Intent;

import com.sdk.GameHost;
import com.sdk.tdsdk.TDHelper;
import com.sdk.xlsdk.XLSdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launcherHandsItselfToTheHelpersAndPauseResumeReachTalkingData() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.valviro.mathcourse");
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(activity, TDHelper._activityInstance);
        assertSame(activity, XLSdkHelper._activityInstance);

        // Clearing the log drops the lines logged during setup, leaving only this pause and
        // resume.
        ShadowLog.clear();
        controller.pause().resume();
        // getLocalClassName drops the package only for classes inside the app's package;
        // org.cocos2dx.lua is not under com.valviro.mathcourse, so the full name is logged.
        assertEquals(List.of("onPause [org.cocos2dx.lua.AppActivity]", "onResume [org.cocos2dx.lua.AppActivity]"),
                GameHost.logged("TalkingDataGA"));
    }
}
