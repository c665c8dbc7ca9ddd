/*
 * Connects Lua game code to the WeChat Open SDK for login, payment, sharing and launching a mini
 * program. setContext must run first, then wxInit, which creates the shared IWXAPI and records a
 * Lua handler; the other calls send their requests through that IWXAPI. WeChat responses come back
 * through onMessage, which turns each one into JSON and posts it to the Lua handler on the GL
 * thread. Each share method builds a WXMediaMessage, attaches a thumbnail and routes it by
 * dstType.
 */
package com.sdk.wxsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.common.ToolUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class WxSdkHelper
{
	/**
	 * This activity creates the IWXAPI and queues Lua callbacks onto the GL thread; setContext
	 * sets it.
	 */
	static Cocos2dxActivity _ct;

	private static final int THUMB_SIZE = 100;
	static String _appid = "";
	/**
	 * Only the first wxInit creates this, and every method that uses it throws
	 * NullPointerException if called before then.
	 */
	public static IWXAPI _api = null;
	/**
	 * Holds the Lua function handle from wxInit. -1 means none is set, and callbacks fire only for
	 * values above zero.
	 */
	static int __luaFunctionOnMessage = -1;

	public static void setContext(Cocos2dxActivity ct) {
		_ct = ct;
	}

	/**
	 * Builds one JSON object from common response fields plus type-specific extras and passes its
	 * string to the Lua handler. If an exception occurs first, it is only printed and Lua receives
	 * nothing.
	 */
	public static void onMessage(final BaseResp resp) {
		JSONObject json = new JSONObject();
		Log.e("GameCenter", "wx onMessage----------------1-------------");
		try {
			json.put("errcode", resp.errCode);
			json.put("errstr", resp.errStr);
			json.put("transaction",resp.transaction);
			json.put("openid", resp.openId);
			json.put("type",resp.getType());
			// Extra fields depend on the type: auth data, payment data or a mini program reply.
			if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
				SendAuth.Resp authResp = (SendAuth.Resp)resp;
				json.put("code", authResp.code);
				json.put("state", authResp.state);
				json.put("url",authResp.url);
				json.put("country",authResp.country);
				json.put("lang",authResp.lang);
			} else if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				PayResp payResp = (PayResp)resp;
				json.put("prepayid",payResp.prepayId);
				json.put("returnkey",payResp.returnKey);
				json.put("extdata", payResp.extData);
			}
			else if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
				WXLaunchMiniProgram.Resp miniResp = (WXLaunchMiniProgram.Resp)resp;
				json.put("extdata", miniResp.extMsg);
			}
			if(__luaFunctionOnMessage > 0){
				// The Lua call is queued onto the GL thread, where the engine runs Lua, instead of
				// running on the thread that delivered the response.
				_ct.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(__luaFunctionOnMessage,json.toString());
					}
				});
			}
		}
		catch(JSONException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Only the first call has any effect: once _api exists, a new appid or scriptHandler is
	 * ignored. If WeChat is not installed, Lua gets an object with ret -1 and a message right
	 * away, with no response from WeChat.
	 */
	public static void wxInit(String appid,int scriptHandler) {
		Log.d("GameCenter","wechat init:" + appid);
		if (_api == null) {
			_appid = appid;
			__luaFunctionOnMessage = scriptHandler;
			_api = WXAPIFactory.createWXAPI(_ct, appid, true);
			_api.registerApp(appid);
			if(!_api.isWXAppInstalled()) {
				final JSONObject json = new JSONObject();
				try {
					json.put("ret", -1).put("msg","没有安装微信");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(__luaFunctionOnMessage > 0){
		
					_ct.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(__luaFunctionOnMessage,json.toString());
						}
					});
				}
			}
		}
	}
	public static void oAuth(String scope,String state) {
		Log.d("GameCenter","WxSdkHelper.oAuth");
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = scope;
		// The caller's state gets the millisecond clock appended, e.g. "wx" becomes "wx" followed
		// by the clock digits. onMessage then reports this value under "state".
		req.state = state + String.valueOf(System.currentTimeMillis());
		_api.sendReq(req);
	}

	public static boolean isWXAppInstalled() {
		return _api.isWXAppInstalled();
	}


	private static boolean isSupportTimeline() {
		int wxSdkVersion = _api.getWXAppSupportAPI();
		// Below the level that supports the timeline, shareToFriendCircle sends to a chat instead.
		return wxSdkVersion >= Build.TIMELINE_SUPPORTED_SDK_INT;
	}

	private static void shareToFriend(WXMediaMessage msg) {
		final  SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = SendMessageToWX.Req.WXSceneSession;
		// The transaction is the target name plus a millisecond stamp, and onMessage's JSON
		// reports it as "transaction".
		req.transaction = "shareToFriend" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		_api.sendReq(req);
	}

	private static void shareToFriendCircle(WXMediaMessage msg) {
		final  SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = !isSupportTimeline() ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		req.transaction = "shareToFriendCircle" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		_api.sendReq(req);
	}

	private static void shareToFavorite(WXMediaMessage msg) {
		final  SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = SendMessageToWX.Req.WXSceneFavorite;
		req.transaction = "saveToFavorite" + String.valueOf(System.currentTimeMillis());
		req.message = msg;
		_api.sendReq(req);
	}

	/**
	 * 0 sends to a chat, 1 to the timeline and 2 to favorites; any other value sends nothing.
	 */
	private static void shareToWx(int dstType, WXMediaMessage msg) {
		switch(dstType)
		{
			case 0:	shareToFriend(msg); break;
			case 1:	shareToFriendCircle(msg); break;
			case 2:	shareToFavorite(msg); break;
		}
	}

	public static void shareTextToWx(int dstType, String title, String text) {
		WXTextObject textObj = new WXTextObject(title);
		WXMediaMessage msg = new WXMediaMessage(textObj);
		msg.description = text;
		shareToWx(dstType, msg);
	}

	/**
	 * The thumbnail keeps the image's aspect ratio because ratio is the longer side divided by
	 * 100. For 400x200 the ratio is 4, giving a 100x50 thumbnail; for 50x40 the ratio is 0.5,
	 * scaling up to 100x80. Any exception is printed and nothing is shared.
	 */
	public static void shareBmpToWx(int dstType,String path) {
		try {
			Bitmap bmp = ToolUtils.createBitmapWithFilePath(path);
			int w = bmp.getWidth();int h = bmp.getHeight();
			double ratio = Math.max(w / (double) THUMB_SIZE, h / (double) THUMB_SIZE);

			WXImageObject imgObj = new WXImageObject(bmp);

			WXMediaMessage msg = new WXMediaMessage(imgObj);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, (int) (w / ratio), (int)(h / ratio), true);
			bmp.recycle();
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图

			shareToWx(dstType, msg);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike shareBmpToWx, the thumbnail is stretched to 100x100 whatever the picture's shape.
	 * There is no try block here, so any exception while building it reaches the caller.
	 */
	public static void shareMusicToWx(int dstType, String path, String url, String title, String desc) {
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = url;
		WXMediaMessage msg = new WXMediaMessage(music);
		msg.title = title;
		msg.description = desc;

		Bitmap bmp = ToolUtils.createBitmapWithFilePath(path);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		shareToWx(dstType, msg);
	}

	/**
	 * Same flow as shareMusicToWx, but with a video URL; path is only the thumbnail source.
	 */
	public static void shareVideoToWx(int dstType, String path, String url, String title, String desc) {
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = url;
		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = title;
		msg.description = desc;

		Bitmap bmp = ToolUtils.createBitmapWithFilePath(path);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		shareToWx(dstType, msg);
	}

	/**
	 * url is the shared page, and path is only the thumbnail image, handled as in the music share.
	 */
	public static void shareWebToWx(int dstType, String path, String url, String title, String desc) {
		WXWebpageObject webpage = new WXWebpageObject(url);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;

		Bitmap bmp = ToolUtils.createBitmapWithFilePath(path);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		shareToWx(dstType, msg);
	}

	/**
	 * Here path is a page inside the mini program, and the thumbnail comes from pic, decoded with
	 * BitmapFactory instead of ToolUtils. This method always requests the release build type.
	 */
	public static void shareMiniProgramToWx(int dstType, String username, String pic,String url, String path, String title, String desc) {
		WXMiniProgramObject miniProgram = new WXMiniProgramObject();
		miniProgram.webpageUrl = url;
		miniProgram.miniprogramType    = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
		miniProgram.userName = username;
		miniProgram.path = path;
		WXMediaMessage msg = new WXMediaMessage(miniProgram);
		msg.title = title;
		msg.description = desc;
		
		Bitmap bmp = BitmapFactory.decodeFile(pic);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		shareToWx(dstType, msg);
	}

	/**
	 * params must be a JSON object string with appid, partnerid, prepayid, noncestr, timestamp,
	 * package and sign. Malformed text or a missing key throws, the error is logged, and no
	 * payment request is sent. The result arrives later through onMessage.
	 */
	public static void wxPay(String params) {
		try {
			JSONObject jso = new JSONObject(params);
			if(jso != null) {
				PayReq request = new PayReq();
				request.appId = jso.getString("appid");
				request.partnerId  = jso.getString("partnerid");
				request.prepayId = jso.getString("prepayid");
				request.nonceStr = jso.getString("noncestr");
				request.timeStamp = jso.getString("timestamp");
				request.packageValue = jso.getString("package");
				request.sign  = jso.getString("sign");
				if(jso.has("extdata")){
					request.extData = jso.getString("extdata"); // optional
				}
				_api.sendReq(request);
			}
		}
		catch(Exception e){
			Log.e("GameCenter","pay params error：" + e.toString());
		}
	}
	/**
	 * This method is package-private, so only code in com.sdk.wxsdk can call it. A null or empty
	 * path leaves req.path at its default.
	 */
	static void startMiniProgram(String username,String path){
		final WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = username; // 填小程序原始id
		if(path != null && !path.isEmpty()){
			req.path = path;
		}
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		_api.sendReq(req);
	}
}
