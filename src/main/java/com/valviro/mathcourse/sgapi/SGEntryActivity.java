/*
 * Receives results from the Xianliao app. On creation it makes sure the shared SG API exists,
 * taking the app id from the launching URI, then hands the intent to the SDK, which calls back
 * onReq or onResp. An invitation response reopens the game activity with the room data as extras
 * and also forwards that data to Lua, while a share response passes its error code to
 * XLSdkHelper's share callback. The activity finishes after every response.
 */
package com.valviro.mathcourse.sgapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sdk.xlsdk.XLSdkHelper;

import org.cocos2dx.lua.AppActivity;
import org.xianliao.im.sdk.api.ISGAPIEventHandler;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.InvitationResp;

public class SGEntryActivity extends Activity implements ISGAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("GameCenter", "onCreate");
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        String dataString = i.getDataString();
        if(dataString != null){
            // The app id is the text between "xianliao" and the first "?", for example
            // "xianliao123?a=b" yields "123"; the data string is expected to contain both markers.
            int pos = dataString.indexOf("xianliao");
            int offset = "xianliao".length();
            int pos2 = dataString.indexOf("?");
            String appId = dataString.substring(pos+offset, pos2);
            Log.e("GameCenter", appId);
            // Creating the API here covers launches where initSDK has not run yet.
            if(XLSdkHelper._instanceApi == null){
                XLSdkHelper._instanceApi = SGAPIFactory.createSGAPI(this, appId);
            }
        }

        // When the intent carries no data string, _instanceApi must already exist from an earlier
        // initSDK.
        XLSdkHelper._instanceApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("GameCenter", "onNewIntent");
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it.
        setIntent(intent);
        XLSdkHelper._instanceApi.handleIntent( intent, this );
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("GameCenter", "onResp:" + Integer.toString(baseResp.errCode));
        switch (baseResp.getType()) {
            // game invitation response
            case 10003:
                InvitationResp resp = (InvitationResp) baseResp;
                Intent i = new Intent(this, AppActivity.class);
                // NEW_TASK with CLEAR_TOP brings an existing game activity to the front and drops
                // the activities above it, so the game receives the room extras.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("roomId", resp.roomId);
                i.putExtra("roomToken", resp.roomToken);
                i.putExtra("openId", resp.openId);
                Log.e("xxxx", "roomId:"+resp.roomId+",roomToken:"+resp.roomToken+",openId:"+resp.openId);
                startActivity(i);
                XLSdkHelper.onInviteGameCallback(resp.roomToken, resp.roomId, resp.openId);
                break;
            // share message response
            case 10001:
                XLSdkHelper.onShareCallback(baseResp.errCode);
                break;
            default:
                break;
        }
        // Runs for every response type, so this activity never stays open after the SDK reports
        // back.
        finish();
    }
}
