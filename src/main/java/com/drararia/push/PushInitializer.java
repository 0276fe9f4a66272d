package com.drararia.push;

import android.content.Context;

import com.imageloader.library.cache.disc.impl.FileDiscCache;
import com.imageloader.library.cache.disc.naming.CacheFileNameGenerator;
import com.imageloader.library.core.ImageLoader;
import com.imageloader.library.core.ImageLoaderConfiguration;
import com.imageloader.library.core.assist.QueueProcessingType;
import com.drararia.analytics.Analytics;
import com.drararia.push.config.StorageConfig;
import com.drararia.push.service.MyPushIntentService;
import com.umeng.message.PushAgent;

public class PushInitializer {
    public static void initPush(Context context) {
 final ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
 config.threadPriority(3);
 config.denyCacheImageMultipleSizesInMemory();
 config.discCacheFileNameGenerator(new CacheFileNameGenerator());
 config.discCache(new FileDiscCache(StorageConfig.getIconDir(context)));
 config.discCacheSize(52428800);
 config.tasksProcessingOrder(QueueProcessingType.LIFO);
 config.writeDebugLogs();
 ImageLoader.getInstance().init(config.build());
 PushAgent mPushAgent = PushAgent.getInstance(context);
 mPushAgent.onAppStart();
        mPushAgent.register(new RegisterCallback(context, mPushAgent));
 Analytics.logMessage(context, mPushAgent.getRegistrationId());
 mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
    }
}
