/*
 * Weixin share parameters that add a scene to the common fields; the scene is fixed at
 * construction and exposed only through a getter.
 */
package com.dramevel.snslib.platform;

import com.dramevel.snslib.sharetypes.ShareType;

public class WeixinShareParams extends ShareParams {
    private WeixinScene scene;

    public WeixinShareParams(WeixinScene scene, ShareType shareType) {
        super(shareType);
        this.scene = scene;
    }

    public WeixinScene getScene() {
        return scene;
    }
}
