/*
 * QQ share parameters that add a fixed target, QQ or Qzone, to the common fields; QQShareHandler
 * casts to this type and branches on the target.
 */
package com.dramevel.snslib.platform;

import com.dramevel.snslib.sharetypes.ShareType;

public class QQShareParams extends ShareParams {

    private QQShareTarget target;

    public QQShareParams(QQShareTarget target, ShareType shareType) {
        super(shareType);

        this.target = target;
    }

    public QQShareTarget getTarget() {
        return target;
    }
}
