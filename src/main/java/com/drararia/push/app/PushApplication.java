/*
 * Sets up the process once at application start. It configures the shared image loader with a disk
 * cache in the icon directory, then starts the Umeng push agent and registers it with a
 * RegisterCallback. It logs the registration id and routes incoming push intents to
 * MyPushIntentService. A static flag makes the whole setup run at most once per process.
 */
package com.drararia.push.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.drararia.analytics.Analytics;
import com.drararia.push.advert.LogUtils;
import com.drararia.push.config.PushConfig;
import com.drararia.push.service.MyPushIntentService;
import com.umeng.message.PushAgent;

public class PushApplication extends Application {
    /**
     * Static, so the guard holds across every call and every instance in the process; it is set
     * before any setup step runs.
     */
    static boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("MyApplication onCreate");
        initPush(this);
    }

    public void initPush(Context context) {
        if (!initialized) {
            initialized = true;
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
            builder.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
            builder.denyCacheImageMultipleSizesInMemory();
            builder.discCacheFileNameGenerator(new HashCodeFileNameGenerator());
            builder.discCache(new UnlimitedDiskCache(PushConfig.getIconDir(context))); //自定义缓存路径

            // 50 * 1024 * 1024 = 52,428,800 bytes.
            builder.discCacheSize(50 * 1024 * 1024);

            // LIFO makes the loader start the most recently queued image first.
            builder.tasksProcessingOrder(QueueProcessingType.LIFO);//倒序
            builder.writeDebugLogs();

            ImageLoader.getInstance().init(builder.build());
            PushAgent mPushAgent = PushAgent.getInstance(context);
            //注册推送服务，每次调用register方法都会回调该接口
            mPushAgent.onAppStart();
            mPushAgent.register(new RegisterCallback(this, context, mPushAgent));
            // Read right after register, without waiting for the registration callback.
            String registrationId = mPushAgent.getRegistrationId();

            Analytics.logMessage(this, registrationId);

            mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        }

    }
}
