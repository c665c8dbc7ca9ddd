/* Part of the Xianliao SDK replacement (see SGAPIFactory). */
package org.xianliao.im.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(Bundle bundle) {
        type = bundle.getInt("type");
        errCode = bundle.getInt("errCode");
    }

    public int getType() {
        return type;
    }
}
