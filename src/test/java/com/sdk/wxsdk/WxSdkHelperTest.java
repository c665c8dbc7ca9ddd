/*
 * Checks WxSdkHelper against the WeChat open SDK with a fake WeChat package installed under
 * Robolectric. Each share or request is read back from the intent the SDK starts, decoded with the
 * SDK's own fromBundle as WeChat would. Replies go through the SDK's message channel into
 * WXEntryActivity, and their JSON result is read from the Lua bridge log. Most tests call
 * initWithWeChat first so the helper has a registered API.
 */
package com.sdk.wxsdk;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.sdk.GameHost;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valviro.mathcourse.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WxSdkHelperTest {
    @Before
    public void startGame() {
        // In the first test a second wxInit changes nothing while _api is set, so it is cleared
        // before each test to let that test's init run.
        WxSdkHelper._api = null;
        GameHost.start();
    }

    /** Installs the WeChat app as the SDK recognises it, supporting the given API level. */
    static void installWeChat(int apiLevel) throws Exception {
        // The fake package is signed with the SDK's own private signature constant, read by
        // reflection, so the SDK takes it for WeChat.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[] {new Signature((String) signature.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // The supported API level goes in this meta-data; one test sets it below the timeline
        // level to check the fallback.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", apiLevel);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void initWithWeChat() throws Exception {
        installWeChat(Build.SDK_INT);
        WxSdkHelper.wxInit("wx1", 5);
    }

    /** The request WeChat was started with, read as WeChat reads it; null when none was sent. */
    static <T extends BaseReq> T sent(T req) {
        // getNextStartedActivity also removes the intent, so each call sees the next request, and
        // null once none is left.
        Intent intent = GameHost.nextStarted();
        if (intent == null) return null;
        req.fromBundle(intent.getExtras());
        return req;
    }

    static WXMediaMessage shared(int scene, String transactionPrefix) {
        SendMessageToWX.Req req = sent(new SendMessageToWX.Req());
        assertEquals(scene, req.scene);
        // The transaction id is the prefix followed by digits only.
        assertTrue(req.transaction.matches(transactionPrefix + "\\d+"));
        return req.message;
    }

    static void assertThumb(WXMediaMessage msg, int width, int height) {
        Bitmap thumb = BitmapFactory.decodeByteArray(msg.thumbData, 0, msg.thumbData.length);
        assertEquals(width + "x" + height, thumb.getWidth() + "x" + thumb.getHeight());
    }

    static WXMediaMessage assertCard(String title) {
        // Music, video, web and mini-program cards all go to the chat scene from dstType 0, with
        // the caller's title and a 100x100 thumbnail even for a 40x30 image.
        WXMediaMessage msg = shared(SendMessageToWX.Req.WXSceneSession, "shareToFriend");
        assertEquals(title, msg.title);
        assertEquals("desc", msg.description);
        assertThumb(msg, 100, 100);
        return msg;
    }

    /** Sends a reply as WeChat does, and opens the game's entry activity with it. */
    static WXEntryActivity reply(BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.valviro.mathcourse";
        args.targetClassName = "com.valviro.mathcourse.wxapi.WXEntryActivity";
        args.content = "weixin://sendresp?appid=wx1";
        args.bundle = new Bundle();
        // toBundle writes the reply in the form the SDK reads back, and the token key is added as
        // WeChat adds it.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric records the intent that send starts without running it, so that intent is
        // taken and used to build WXEntryActivity, which then handles the reply.
        return Robolectric.buildActivity(WXEntryActivity.class, GameHost.nextStarted()).setup().get();
    }

    static JSONObject lastLua() throws Exception {
        List<String> lua = GameHost.lua();
        String last = lua.get(lua.size() - 1);
        // Lua lines read "handler value"; the reply handler is 5, so the JSON starts at index 2,
        // after "5 ".
        assertTrue(last.startsWith("5 "));
        return new JSONObject(last.substring(2));
    }

    @Test
    public void wxInitTellsLuaOnceWhenWeChatIsMissingAndRegistersOnlyOnce() throws Exception {
        // No WeChat is installed here, so the first wxInit tells Lua once, with ret -1 and a fixed
        // message. The second, while _api is set, sends nothing and keeps appid wx1.
        WxSdkHelper.wxInit("wx1", 5);
        WxSdkHelper.wxInit("wx2", 6);
        assertEquals(List.of("5 {\"ret\":-1,\"msg\":\"没有安装微信\"}"), GameHost.lua());
        assertEquals("wx1", WxSdkHelper._appid);
        assertFalse(WxSdkHelper.isWXAppInstalled());

        // Clearing _api and the log lets a new init run, this time with WeChat installed, and that
        // init tells Lua nothing.
        WxSdkHelper._api = null;
        ShadowLog.clear();
        initWithWeChat();
        assertTrue(GameHost.lua().isEmpty());
        assertTrue(WxSdkHelper.isWXAppInstalled());
    }

    @Test
    public void textGoesToChatTimelineOrFavouritesAndNowhereElse() throws Exception {
        initWithWeChat();
        String[] prefixes = {"shareToFriend", "shareToFriendCircle", "saveToFavorite"};
        // dstType 0, 1 and 2 become scenes 0, 1 and 2, each with its own transaction prefix; the
        // title goes into the text object and the text into the description.
        for (int dstType = 0; dstType < 3; dstType++) {
            WxSdkHelper.shareTextToWx(dstType, "title", "text");
            WXMediaMessage msg = shared(dstType, prefixes[dstType]);
            assertEquals("title", ((WXTextObject) msg.mediaObject).text);
            assertEquals("text", msg.description);
        }
        // dstType 3 matches no destination, and nothing is started.
        WxSdkHelper.shareTextToWx(3, "title", "text");
        assertNull(GameHost.nextStarted());

        // Reinstalling WeChat one level below timeline support makes a timeline share fall back to
        // the chat scene while keeping its timeline prefix.
        installWeChat(Build.TIMELINE_SUPPORTED_SDK_INT - 1);
        WxSdkHelper.shareTextToWx(1, "title", "text");
        shared(SendMessageToWX.Req.WXSceneSession, "shareToFriendCircle");
    }

    @Test
    public void imageIsSentWithAThumbnailOfItsLongerSideAtOneHundred() throws Exception {
        initWithWeChat();
        WxSdkHelper.shareBmpToWx(1, GameHost.png(400, 200));
        WXMediaMessage msg = shared(SendMessageToWX.Req.WXSceneTimeline, "shareToFriendCircle");
        assertTrue(((WXImageObject) msg.mediaObject).imageData.length > 0);
        // The thumbnail keeps the image's shape with its longer side at 100: 400x200 scales by
        // 100/400 to 100x50.
        assertThumb(msg, 100, 50);
    }

    @Test
    public void musicCarriesItsUrlAndCard() throws Exception {
        initWithWeChat();
        WxSdkHelper.shareMusicToWx(0, GameHost.png(40, 30), "http://music", "song", "desc");
        assertEquals("http://music", ((WXMusicObject) assertCard("song").mediaObject).musicUrl);
    }

    @Test
    public void videoCarriesItsUrlAndCard() throws Exception {
        initWithWeChat();
        WxSdkHelper.shareVideoToWx(0, GameHost.png(40, 30), "http://video", "clip", "desc");
        assertEquals("http://video", ((WXVideoObject) assertCard("clip").mediaObject).videoUrl);
    }

    @Test
    public void webPageCarriesItsUrlAndCard() throws Exception {
        initWithWeChat();
        WxSdkHelper.shareWebToWx(0, GameHost.png(40, 30), "http://page", "page", "desc");
        assertEquals("http://page", ((WXWebpageObject) assertCard("page").mediaObject).webpageUrl);
    }

    @Test
    public void miniProgramCardCarriesItsUserNamePathAndUrl() throws Exception {
        initWithWeChat();
        WxSdkHelper.shareMiniProgramToWx(0, "gh_1", GameHost.png(40, 30), "http://fallback", "pages/a", "mini", "desc");
        WXMiniProgramObject mini = (WXMiniProgramObject) assertCard("mini").mediaObject;
        // userName gains "@app" and path gains ".html", so gh_1 and pages/a arrive as gh_1@app and
        // pages/a.html; the URL goes through unchanged.
        assertEquals("gh_1@app pages/a.html http://fallback", mini.userName + " " + mini.path + " " + mini.webpageUrl);
    }

    @Test
    public void oAuthSendsTheScopeAndTheStateWithATimeSuffix() throws Exception {
        initWithWeChat();
        WxSdkHelper.oAuth("snsapi_userinfo", "st");
        SendAuth.Req req = sent(new SendAuth.Req());
        assertEquals("snsapi_userinfo", req.scope);
        // The scope arrives as given, and the state with a numeric suffix appended.
        assertTrue(req.state.matches("st\\d+"));
    }

    @Test
    public void wxPaySendsTheSevenFieldsAndNothingWhenOneIsMissing() throws Exception {
        initWithWeChat();
        JSONObject params = new JSONObject().put("appid", "wx1").put("partnerid", "p").put("prepayid", "pp")
                .put("noncestr", "n").put("timestamp", "1").put("package", "Sign=WXPay").put("sign", "s");
        WxSdkHelper.wxPay(params.put("extdata", "x").toString());
        PayReq req = sent(new PayReq());
        assertEquals("wx1 p pp n 1 Sign=WXPay s x", String.join(" ", req.appId, req.partnerId, req.prepayId,
                req.nonceStr, req.timeStamp, req.packageValue, req.sign, req.extData));

        // Removing sign, one of the seven fields, is enough for wxPay to start nothing; extdata,
        // the eighth, is only passed along.
        params.remove("sign");
        WxSdkHelper.wxPay(params.toString());
        assertNull(GameHost.nextStarted());
    }

    @Test
    public void startMiniProgramLaunchesItWithItsPathOrNone() throws Exception {
        initWithWeChat();
        // WeChat takes a launch as a query to its provider.
        List<String> launched = new ArrayList<>();
        // The fake cursor records the first four selection arguments of each query: app id, user
        // name, path, and a fourth that is 0 in both launches.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"), new BaseCursor() {
                    @Override public void setQuery(Uri uri, String[] columns, String selection, String[] args, String order) {
                        launched.addAll(List.of(args).subList(0, 4));
                    }
                    @Override public void close() {}
                });
        WxSdkHelper.startMiniProgram("gh_1", "pages/index");
        // An empty path goes through as an empty string; it is not dropped or replaced.
        WxSdkHelper.startMiniProgram("gh_1", "");
        assertEquals(List.of("wx1", "gh_1", "pages/index", "0", "wx1", "gh_1", "", "0"), launched);
    }

    @Test
    public void repliesReachTheLuaHandlerAsJsonAndCloseTheEntryActivity() throws Exception {
        initWithWeChat();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "code1";
        auth.state = "st1";
        // Each reply finishes the entry activity and posts JSON to Lua; the auth reply carries
        // type 1 with its code and state.
        assertTrue(reply(auth).isFinishing());
        JSONObject json = lastLua();
        assertEquals("1 code1 st1", json.getInt("type") + " " + json.getString("code") + " " + json.getString("state"));

        PayResp pay = new PayResp();
        pay.prepayId = "pp";
        pay.extData = "x";
        assertTrue(reply(pay).isFinishing());
        json = lastLua();
        // A pay reply carries type 5 with prepayid and extdata.
        assertEquals("5 pp x", json.getInt("type") + " " + json.getString("prepayid") + " " + json.getString("extdata"));

        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "from mini";
        assertTrue(reply(mini).isFinishing());
        json = lastLua();
        // A mini-program reply carries type 19, with the reply's extMsg under the key extdata.
        assertEquals("19 from mini", json.getInt("type") + " " + json.getString("extdata"));
    }
}
