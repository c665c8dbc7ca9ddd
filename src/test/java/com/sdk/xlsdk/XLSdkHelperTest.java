/*
 * Checks XLSdkHelper against the Xianliao SDK with a fake Xianliao package installed. Each share
 * is read from the intent the SDK starts, and each reply's effect from the Lua bridge log. Replies
 * are intents that open SGEntryActivity with errCode -2, so Lua lines read "handler -2". Each test
 * begins with _instanceApi cleared and the game started.
 */
package com.sdk.xlsdk;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.sdk.GameHost;
import com.valviro.mathcourse.sgapi.SGEntryActivity;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.SGAPIFactory;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XLSdkHelperTest {
    @Before
    public void startGame() {
        XLSdkHelper._instanceApi = null;
        GameHost.start();
    }

    /**
     * Only the package name is registered, which is enough for isXLInstalled to report 1.
     */
    static void installXianliao() {
        PackageInfo info = new PackageInfo();
        info.packageName = SGAPIFactory.XIANLIAO_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** What the Xianliao app was started with, as "key=value" for the given keys. */
    static String sent(String... keys) {
        Bundle extras = GameHost.nextStarted().getExtras();
        StringBuilder out = new StringBuilder();
        for (String key : keys) out.append(key).append('=').append(extras.get(key)).append(' ');
        return out.toString().trim();
    }

    static String size(byte[] image) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** Xianliao's reply, as it opens the game's entry activity. */
    static SGEntryActivity reply(Intent intent) {
        // Every reply carries errCode -2, the value that reaches Lua after the handler number.
        return Robolectric.buildActivity(SGEntryActivity.class, intent.putExtra("errCode", -2)).setup().get();
    }

    @Test
    public void initSdkCreatesTheApiOnceAndTakesTheLatestInviteHandler() {
        XLSdkHelper.initSDK("xl1", 3);
        ISGAPI api = XLSdkHelper._instanceApi;
        // isXLInstalled answers 0 or 1 and checks again on each call, so installing afterwards
        // changes its answer without a new init.
        assertEquals(0, XLSdkHelper.isXLInstalled());
        installXianliao();
        assertEquals(1, XLSdkHelper.isXLInstalled());
        XLSdkHelper.initSDK("xl2", 4);
        // A second initSDK keeps the first API object but takes the new invite handler, 4.
        assertSame(api, XLSdkHelper._instanceApi);
        assertEquals(4, XLSdkHelper.inviteGameCallbackHandler);
    }

    @Test
    public void sharesReachXianliaoWithTheirContentOnlyAfterInit() throws Exception {
        installXianliao();
        XLSdkHelper.shareText("early", 10);
        // Before initSDK a share starts nothing, and its handler 10 is not stored.
        assertNull(GameHost.nextStarted());
        assertNotEquals(10, XLSdkHelper.shareTextCallbackHandler);

        XLSdkHelper.initSDK("xl1", 3);
        XLSdkHelper.shareText("hello", 11);
        // Text goes out with the app id from initSDK, transaction t_text and scene 0.
        assertEquals("appId=xl1 transaction=t_text scene=0 text=hello", sent("appId", "transaction", "scene", "text"));
        XLSdkHelper.shareImage(GameHost.png(40, 30), 12);
        Bundle image = GameHost.nextStarted().getExtras();
        // The image bytes arrive at the file's own 40x30 size, and the game thumbnail below at
        // 20x10; neither is scaled.
        assertEquals("t_image 40x30", image.getString("transaction") + " " + size(image.getByteArray("imageData")));
        XLSdkHelper.shareGame("tok", GameHost.png(20, 10), "r1", "Room", "Join", "http://a", "http://i", 13);
        Bundle game = GameHost.nextStarted().getExtras();
        assertEquals("t_game 0 tok r1 http://a http://i Room Join 20x10", String.join(" ", game.getString("transaction"),
                "" + game.getInt("scene"), game.getString("roomToken"), game.getString("roomId"), game.getString("androidDownloadUrl"),
                game.getString("iOSDownloadUrl"), game.getString("title"), game.getString("description"), size(game.getByteArray("thumbData"))));
    }

    @Test
    public void aShareReplyReachesTheHandlerOfTheLastShareKindOnly() throws Exception {
        installXianliao();
        XLSdkHelper.initSDK("xl1", 3);
        XLSdkHelper.shareText("hello", 11);
        XLSdkHelper.shareGame("tok", GameHost.png(20, 10), "r1", "Room", "Join", "http://a", "http://i", 13);
        // Type 10001 is a share reply; after a text share with handler 11 and a game share with
        // handler 13, only handler 13 hears of it.
        assertTrue(reply(new Intent().putExtra("type", 10001)).isFinishing());
        assertEquals(List.of("13 -2"), GameHost.lua());

        // After a text share with handler -1, the next reply tells Lua nothing, so the list still
        // holds only the earlier line.
        XLSdkHelper.shareText("hello", -1);
        assertTrue(reply(new Intent().putExtra("type", 10001)).isFinishing());
        assertEquals(List.of("13 -2"), GameHost.lua());
    }

    @Test
    public void anInvitationBringsUpTheGameWithTheRoomAndTellsLua() {
        installXianliao();
        XLSdkHelper.inviteGameCallbackHandler = 9;
        Intent invitation = new Intent(Intent.ACTION_VIEW, Uri.parse("sg://xianliaoXL9?from=invite")).putExtra("type", 10003)
                .putExtra("roomId", "r1").putExtra("roomToken", "tok").putExtra("openId", "o1");
        assertTrue(reply(invitation).isFinishing());

        Intent game = GameHost.nextStarted();
        assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
        // The game comes back on AppActivity with NEW_TASK and CLEAR_TOP, carrying the room id,
        // token and open id as extras.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, game.getFlags());
        assertEquals("r1 tok o1", String.join(" ", game.getStringExtra("roomId"), game.getStringExtra("roomToken"), game.getStringExtra("openId")));
        assertEquals(List.of("9 {\"roomToken\":\"tok\",\"roomId\":\"r1\",\"openId\":\"o1\"}"), GameHost.lua());
        XLSdkHelper.shareText("hello", 11);
        // The invite handler was set directly and no initSDK has run in this test, yet the share
        // goes out with appId XL9, a value that only the invitation's URI carries.
        assertEquals("appId=XL9", sent("appId"));
    }
}
