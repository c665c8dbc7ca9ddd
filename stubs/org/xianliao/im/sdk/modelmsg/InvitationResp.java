/* Part of the Xianliao SDK replacement (see SGAPIFactory). */
package org.xianliao.im.sdk.modelmsg;

import android.os.Bundle;

import org.xianliao.im.sdk.modelbase.BaseResp;

public class InvitationResp extends BaseResp {
    public static final int TYPE = 10003;

    public String roomId;
    public String roomToken;
    public String openId;

    public InvitationResp(Bundle bundle) {
        super(bundle);
        roomId = bundle.getString("roomId");
        roomToken = bundle.getString("roomToken");
        openId = bundle.getString("openId");
    }
}
