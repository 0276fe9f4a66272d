/*
 * Starts the push module in two stages. First it builds and installs the global Universal Image
 * Loader configuration. Then it starts the push agent, registers it with a RegisterCallback and
 * logs the current registration id to analytics. Last, it names the service that receives push
 * intents.
 */
package com.drararia.push;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.drararia.analytics.Analytics;
import com.drararia.push.config.PushConfig;
import com.drararia.push.service.MyPushIntentService;
import com.umeng.message.PushAgent;

public class PushInitializer {
    public static void initPush(Context context) {
 final ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
 builder.threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY);
 // Keeps only one decoded size of each image in memory instead of several scaled copies.
 builder.denyCacheImageMultipleSizesInMemory();
 builder.discCacheFileNameGenerator(new HashCodeFileNameGenerator());
 builder.discCache(new UnlimitedDiskCache(PushConfig.getIconDir(context)));
 // Disk cache limit of 50 MB: 50 × 1024 × 1024 = 52428800 bytes.
 builder.discCacheSize(52428800);
 // LIFO processes the most recently requested images first.
 builder.tasksProcessingOrder(QueueProcessingType.LIFO);
 builder.writeDebugLogs();
 // The singleton must be initialized before any displayImage call, such as the ones ShotsDialog
 // makes.
 ImageLoader.getInstance().init(builder.build());
 PushAgent mPushAgent = PushAgent.getInstance(context);
 mPushAgent.onAppStart();
        // Registration finishes asynchronously; RegisterCallback later reports the token and
        // enables push.
        mPushAgent.register(new RegisterCallback(context, mPushAgent));
 Analytics.logMessage(context, mPushAgent.getRegistrationId());
 mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
    }
}
