/* Part of the Xianliao SDK replacement (see SGAPIFactory). */
package org.xianliao.im.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

public class SGGameObject implements SGMediaMessage.IMediaObject {
    private final byte[] thumbData;
    public String roomToken;
    public String roomId;
    public String androidDownloadUrl;
    public String iOSDownloadUrl;

    public SGGameObject(Bitmap thumb) {
        thumbData = SGImageObject.toPng(thumb);
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString("roomToken", roomToken);
        bundle.putString("roomId", roomId);
        bundle.putString("androidDownloadUrl", androidDownloadUrl);
        bundle.putString("iOSDownloadUrl", iOSDownloadUrl);
        bundle.putByteArray("thumbData", thumbData);
    }
}
