/* Part of the Xianliao SDK replacement (see SGAPIFactory). */
package org.xianliao.im.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("transaction", transaction);
    }
}
