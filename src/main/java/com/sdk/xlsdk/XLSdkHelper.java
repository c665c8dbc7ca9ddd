/*
 * Bridges a Cocos2d-x Lua game to the Xianliao SG SDK. Lua calls initSDK with an app id, then
 * shareText, shareImage or shareGame; each builds an SGMediaMessage inside a SendMessageToSG.Req
 * and sends it through the shared ISGAPI. Each share records its transaction tag in shareType
 * along with the Lua handler it was given. When the SDK response arrives through SGEntryActivity,
 * onShareCallback uses shareType to pick the matching handler and calls it on the GL thread with
 * the result code, while onInviteGameCallback sends invitation data as JSON to the handler
 * registered by initSDK. initHandle must run first, because SDK creation and every callback post
 * use the stored activity.
 */
package com.sdk.xlsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.common.ToolUtils;

import java.io.ByteArrayOutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelmsg.SGGameObject;
import org.xianliao.im.sdk.modelmsg.SGImageObject;
import org.xianliao.im.sdk.modelmsg.SGMediaMessage;
import org.xianliao.im.sdk.modelmsg.SGTextObject;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

public class XLSdkHelper {
    /**
     * Set by initHandle; used as the SDK context and to post Lua callbacks onto the GL thread.
     */
    public static Cocos2dxActivity _activityInstance;
    /**
     * Shared with SGEntryActivity, which creates it from the launching intent if it is still null.
     */
    public static ISGAPI _instanceApi;

    /**
     * Lua function handles; -1 means none is registered, and the matching callback then does
     * nothing.
     */
    static int shareTextCallbackHandler = -1;
    static int shareImageCallbackHandler = -1;
    static int shareGameCallbackHandler = -1;
    static int inviteGameCallbackHandler = -1;
    /**
     * Tag of the most recent share request; a response is routed only by this tag, so it goes to
     * the handler of whichever share kind was sent last.
     */
    static String shareType = "";

    public static void initHandle(final Cocos2dxActivity activity) {
        _activityInstance = activity;
    }

    /**
     * The API is created only once, so a later call with a different appId keeps the first
     * instance; the invitation handler is still replaced on every call.
     */
    static void initSDK(final String appId, final int handler) {
        Log.e("XX", "initSDK");
        if (_instanceApi == null) {
            _instanceApi = SGAPIFactory.createSGAPI(_activityInstance, appId);
        }
        inviteGameCallbackHandler = handler;
    }

    /**
     * Returns 1 or 0 for the Lua bridge and requires _instanceApi to exist already, created either
     * by initSDK or by SGEntryActivity.
     */
    static int isXLInstalled() {
        Log.e("XX", "isXLInstalled");
        return _instanceApi.isSGAppInstalled() ? 1 : 0;
    }

    static void shareText(final String text, final int handler) {
        Log.e("XX", "shareText");

        // Before the API exists this does nothing, and no handler is stored, so Lua is never
        // called back.
        if(_instanceApi != null){
            SGTextObject textObject = new SGTextObject();
            textObject.text = text;

            SGMediaMessage msg = new SGMediaMessage();
            msg.mediaObject = textObject;

            SendMessageToSG.Req req = new SendMessageToSG.Req();
            req.transaction = "t_text";
            req.mediaMessage = msg;
            req.scene = 0;
            _instanceApi.sendReq(req);
            // shareType and the handler are recorded after sendReq, and onShareCallback reads them
            // to choose which Lua function receives the result.
            shareType = "t_text";

            shareTextCallbackHandler = handler;
        }
    }

    static void shareImage(final String imagePath, final int handler) {
        Log.e("XX", "shareImage");

        if(_instanceApi != null){
            Bitmap bitmap = ToolUtils.createBitmapWithFilePath(imagePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes the image as JPEG at quality 50 and decodes it back, so the SDK receives
            // a bitmap of the same pixel size but with the recompressed image data.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] jpegBytes = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);

            SGImageObject imageObject = new SGImageObject(bitmap);

            SGMediaMessage msg = new SGMediaMessage();
            msg.mediaObject = imageObject;

            SendMessageToSG.Req req = new SendMessageToSG.Req();
            req.transaction = "t_image";
            req.mediaMessage = msg;
            req.scene = 0;
            _instanceApi.sendReq(req);
            shareType = "t_image";

            shareImageCallbackHandler = handler;
        }
    }

    static void shareGame(final String roomToken, final String imagePath, final String roomId, final String title, final String desc, final String androidUrl, final String iosUrl, final int handler) {
        Log.e("XX", "shareGame:"+roomToken+":"+roomId+":"+title+":"+desc+":"+androidUrl+":"+iosUrl+":"+handler);

        if(_instanceApi != null){

            // The game card image comes straight from the file and is not recompressed as in
            // shareImage.
            Bitmap bitmap = ToolUtils.createBitmapWithFilePath(imagePath);
            SGGameObject gameObject = new SGGameObject(bitmap);
            gameObject.roomToken = roomToken;
            gameObject.roomId = roomId;
            gameObject.androidDownloadUrl = androidUrl;
            gameObject.iOSDownloadUrl = iosUrl;

            SGMediaMessage msg = new SGMediaMessage();
            msg.mediaObject = gameObject;
            msg.title = title;
            msg.description = desc;

            SendMessageToSG.Req req = new SendMessageToSG.Req();
            req.transaction = "t_game";
            req.mediaMessage = msg;
            req.scene = 0;
            _instanceApi.sendReq(req);
            shareType = "t_game";

            shareGameCallbackHandler = handler;
        }
    }

    /**
     * Receives the SDK response errCode, which is forwarded to Lua as a decimal string, for
     * example 0 becomes "0".
     */
    public static void onShareCallback(final int callback) {
        if (shareType != null) {
            if (shareType == "t_text") {
                if (shareTextCallbackHandler != -1) {
                    // The Lua call is posted to the Cocos2d-x GL thread instead of running on the
                    // thread that delivered the SDK response.
                    _activityInstance.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareTextCallbackHandler, Integer.toString(callback));
                        }
                    });
                }
            } else if (shareType == "t_image") {
                if (shareImageCallbackHandler != -1) {
                    _activityInstance.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareImageCallbackHandler, Integer.toString(callback));
                        }
                    });
                }
            } else if (shareType == "t_game") {
                if (shareGameCallbackHandler != -1) {
                    _activityInstance.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareGameCallbackHandler, Integer.toString(callback));
                        }
                    });
                }
            }
        }
    }

    /**
     * Called from SGEntryActivity when an invitation response arrives; it notifies Lua only if
     * initSDK registered a handler.
     */
    public static void onInviteGameCallback(final String roomToken, final String roomId, final String openId) {
        if (inviteGameCallbackHandler != -1) {
            _activityInstance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Produces an object with roomToken, roomId and openId keys; a failing put is
                    // only printed, and whatever was added so far is still sent to Lua.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("roomToken", roomToken).put("roomId", roomId).put("openId", openId);
                    }catch (Exception e){e.printStackTrace();}
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(inviteGameCallbackHandler, jsonObject.toString());
                }
            });
        }
    }
}
