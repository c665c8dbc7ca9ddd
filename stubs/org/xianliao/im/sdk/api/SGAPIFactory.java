/*
 * Small working replacement for the Xianliao SDK, which no registry serves. Its own conventions:
 * - the Xianliao app is the package XIANLIAO_PACKAGE;
 * - sendReq starts that app with an Intent of action ACTION_SEND whose extras are "appId", the
 *   request's field names ("transaction", "scene", "title", "description") and the media object's
 *   ("text"; "imageData"; "roomToken", "roomId", "androidDownloadUrl", "iOSDownloadUrl",
 *   "thumbData"), images as PNG bytes;
 * - a reply Intent carries "type" (10001 share, 10003 invitation) and "errCode", and for an
 *   invitation "roomId", "roomToken" and "openId".
 */
package org.xianliao.im.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.InvitationResp;

public class SGAPIFactory {
    public static final String XIANLIAO_PACKAGE = "org.xianliao";
    public static final String ACTION_SEND = "org.xianliao.im.sdk.SEND";

    public static ISGAPI createSGAPI(final Context context, final String appId) {
        return new ISGAPI() {
            @Override
            public boolean isSGAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(XIANLIAO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isSGAppInstalled()) {
                    return false;
                }
                Bundle extras = new Bundle();
                extras.putString("appId", appId);
                req.toBundle(extras);
                context.startActivity(new Intent(ACTION_SEND).setPackage(XIANLIAO_PACKAGE)
                        .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, ISGAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("type")) {
                    return false;
                }
                handler.onResp(extras.getInt("type") == InvitationResp.TYPE ? new InvitationResp(extras) : new BaseResp(extras));
                return true;
            }
        };
    }
}
