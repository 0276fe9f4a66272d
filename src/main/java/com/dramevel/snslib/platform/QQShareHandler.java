/*
 * Shares to QQ or Qzone through the Tencent SDK. share casts the params to QQShareParams and
 * creates a Tencent instance from the app key and Activity. It then builds a Bundle for the chosen
 * target and posts a runnable to the SDK's main handler. When that runnable runs, it reads the
 * public tencent field and the Activity back from this handler to make the SDK call.
 */
package com.dramevel.snslib.platform;

import android.os.Bundle;

import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QQShareHandler extends BaseShareHandler {
    /**
     * Public so that the share runnables can reach it; it is replaced on every share call.
     */
    public Tencent tencent;
    private QQShareParams params;

    @Override
    public void share(ShareParams shareParams) {
        super.share(shareParams);

        // A plain ShareParams throws ClassCastException here, so QQ callers must pass
        // QQShareParams.
        params = (QQShareParams) shareParams;

        tencent = Tencent.createInstance(getAppKey(), getActivity());

        // Any target other than QQ, null included, falls through to Qzone.
        if (params.getTarget() == QQShareTarget.QQ) {
            shareQQ();
        } else {
            shareQzone();
        }
    }

    private void shareQQ() {
        Bundle bundle = new Bundle();
        bundle.putString("title", params.getTitle());
        bundle.putString("targetUrl", params.getTargetUrl());
        bundle.putString("summary", params.getSummary());
        bundle.putString("imageUrl", params.getImageUrl());
        // Both targets get the same request type value; only the QQ bundle also carries a cflag of
        // 0.
        bundle.putInt("req_type", 1);
        bundle.putInt("cflag", 0);

        postToQQ(bundle);
    }

    private void shareQzone() {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", params.getTitle());
        bundle.putString("summary", params.getSummary());
        bundle.putString("targetUrl", params.getTargetUrl());
        ArrayList<String> imageUrls = new ArrayList<>();
        // Qzone takes a list of image URLs, so the single URL is wrapped; an empty imageUrl still
        // yields a one-element list.
        imageUrls.add(params.getImageUrl());
        bundle.putStringArrayList("imageUrl", imageUrls);

        postToQzone(bundle);
    }

    private void postToQQ(final Bundle bundle) {
        // The SDK call runs later on the main thread, after share has already returned.
        ThreadManager.getMainHandler().post(new QQShareRunnable(this, bundle));
    }

    private void postToQzone(final Bundle bundle) {
        ThreadManager.getMainHandler().post(new QzoneShareRunnable(this, bundle));
    }
}
