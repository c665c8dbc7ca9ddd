/*
 * Drives each TDHelper report after the game has started and reads back the lines the TalkingData
 * stub logs, one per call and in order. It also checks that account type and gender codes outside
 * their enums throw.
 */
package com.sdk.tdsdk;

import com.sdk.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class TDHelperTest {
    @Before
    public void startGame() {
        GameHost.start();
        // Starting the game already logs TalkingData lines, so the log is cleared to make index 0
        // this test's init.
        ShadowLog.clear();
    }

    @Test
    public void eachReportReachesTalkingDataWithItsValues() {
        TDHelper.init("td-app", "store");
        TDHelper.reportAccountData(1, "Ann", "s1", "u1", 7, 9, 2);
        TDHelper.reportChargeRequest("o1", "gems", 6.0, "CNY", 60.0, "wx");
        TDHelper.reportChargeSuccess("o1");
        TDHelper.reportReward(5.0, "login");
        TDHelper.reportPurchase("hint", 2, 10.0);
        TDHelper.reportUse("hint", 1);
        TDHelper.reportMissionBegin("m1");
        TDHelper.reportMissionComlete("m1");
        TDHelper.reportMissionFailure("m2", "timeout");
        TDHelper.reportEvent("tap", "button", "play");
        List<String> sent = GameHost.logged("TalkingDataGA");
        assertEquals("init [com.valviro.mathcourse, td-app, store]", sent.get(0));
        // Index 7 is the sixth setter's line: setAccount logs at 1 and each setter logs the whole
        // field map at 2 to 7. Codes 1 and 2 appear as REGISTERED and FEMALE, the constants at
        // those ordinals.
        assertEquals("account [u1, {accountName=Ann, accountType=REGISTERED, level=7, gameServer=s1, age=9, gender=FEMALE}]", sent.get(7));
        assertEquals(List.of("onChargeRequest [o1, gems, 6.0, CNY, 60.0, wx]", "onChargeSuccess [o1]",
                "onReward [5.0, login]", "onPurchase [hint, 2, 10.0]", "onUse [hint, 1]", "onBegin [m1]",
                "onCompleted [m1]", "onFailed [m2, timeout]", "onEvent [tap, {button=play}]"), sent.subList(8, 17));
    }

    @Test
    public void anOrdinalOutsideAccountTypeOrGenderThrows() {
        // AccountType and Gender each have three constants, so a code of 3 or -1 for either is out
        // of range.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> TDHelper.reportAccountData(3, "Ann", "s1", "u2", 1, 9, 0));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> TDHelper.reportAccountData(0, "Ann", "s1", "u2", 1, 9, 3));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> TDHelper.reportAccountData(-1, "Ann", "s1", "u2", 1, 9, 0));
    }
}
