package com.drararia.push.app;

import android.app.Application;
import android.content.Context;

import com.XBXBXBXBXBBXBXBXBXBB.YYYYJJJJJJJJJJJ.XBXBXBXBXBBXBXBXBXBB.OOO_2;
import com.XBXBXBXBXBBXBXBXBXBB.YYYYJJJJJJJJJJJ.XBXBXBXBXBBXBXBXBXBB.SBSB_2;
import com.XBXBXBXBXBBXBXBXBXBB.YYYYJJJJJJJJJJJ.XBXBXBXBXBBXBXBXBXBB.YYYYJJJJJJJJJJJ.OO;
import com.drararia.analytics.Analytics;
import com.drararia.push.advert.LogUtils;
import com.drararia.push.config.PushConfig;
import com.drararia.push.service.MyPushIntentService;
import com.umeng.message.PushAgent;

public class PushApplication extends Application {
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
            OOO_2.YYYYJJJJJJJJJJJ_2 builder = new OOO_2.YYYYJJJJJJJJJJJ_2(context);
            builder.XBXBXBXBXBBXBXBXBXBB(3);
            builder.YYYYJJJJJJJJJJJ();
            builder.XBXBXBXBXBBXBXBXBXBB(new com.XBXBXBXBXBBXBXBXBXBB.YYYYJJJJJJJJJJJ.YYYYJJJJJJJJJJJ.YYYYJJJJJJJJJJJ.XBXBXBXBXBBXBXBXBXBB.YYYYYYJJJJJJJJJJJYYYYYYY());
            builder.XBXBXBXBXBBXBXBXBXBB(new com.XBXBXBXBXBBXBXBXBXBB.YYYYJJJJJJJJJJJ.YYYYJJJJJJJJJJJ.YYYYJJJJJJJJJJJ.YYYYJJJJJJJJJJJ.YYYYYYJJJJJJJJJJJYYYYYYY(PushConfig.getIconDir(context))); //自定义缓存路径

            builder.JJYYYYJYJYY(50 * 1024 * 1024);

            builder.YYYYJJJJJJJJJJJ(OO.LIFO);//倒序
            builder.XBXBXBXBXBBXBXBXBXBB();

            SBSB_2.YYYYJJJJJJJJJJJ().YYYYJJJJJJJJJJJ(builder.YYYYYYJJJJJJJJJJJYYYYYYY());
            PushAgent mPushAgent = PushAgent.getInstance(context);
            //注册推送服务，每次调用register方法都会回调该接口
            mPushAgent.onAppStart();
            mPushAgent.register(new RegisterCallback(this, context, mPushAgent));
            String registrationId = mPushAgent.getRegistrationId();

            Analytics.logMessage(this, registrationId);

            mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
        }

    }
}
