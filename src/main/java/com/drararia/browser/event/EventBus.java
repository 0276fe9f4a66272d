/*
 * Routes string-named events to registered objects. post uses reflection to scan each registered
 * object for methods whose @Subscribe name matches, and runs each match as an EventTask, either on
 * the bus's Handler or on one worker thread. getInstance provides one shared bus. Matching methods
 * receive all posted arguments as a single Object[] parameter.
 */
package com.drararia.browser.event;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public class EventBus {

    private static final String TAG = EventBus.class.getSimpleName();

    public static boolean enabled = false;

    private Handler mainHandler;

    public ThreadPoolExecutor executor;

    private static EventBus instance;

    /**
     * Synchronized lazy creation; the first caller's thread sets the Looper that mainHandler posts
     * to.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Map<String, Object>
     * String-订阅者类名
     * Object-订阅者对象的引用
     */
    private ConcurrentHashMap<String, Object> subscribers;

    private EventBus() {
        subscribers = new ConcurrentHashMap<>();
        mainHandler = new Handler();
        // One worker thread, so background events run one at a time in posting order.
        executor = new ScheduledThreadPoolExecutor(1);
    }

    public void register(@NonNull Object subscriber) {
        // Keyed by simple class name, so a second object of the same class replaces the first.
        String subscriberClass = subscriber.getClass().getSimpleName();
        subscribers.put(subscriberClass, subscriber);
    }

    public void unregister(Object subscriber) {
        String subscriberClass = subscriber.getClass().getSimpleName();
        subscribers.remove(subscriberClass);
    }

    public void post(String event, Boolean inMainThread, @NonNull Object... args) {
        //迭代所有的订阅者
        for (Map.Entry<String, Object> entry : subscribers.entrySet()) {
            Object subscriber = entry.getValue();
            //得到订阅者内部定义的所有函数
            Method[] methods = subscriber.getClass().getDeclaredMethods();
            //判断订阅者的每个函数是否给本事件订阅
            for (Method method : methods) {
                Subscribe annotation = method.getAnnotation(Subscribe.class);
                // Event names compare without regard to case, so "ShowAd" reaches a method
                // subscribed to "showAd".
                if (annotation != null && annotation.value().equalsIgnoreCase(event)) {
                    method.setAccessible(true);
                    EventTask eventTask = new EventTask(subscriber, method, args);
                    if (inMainThread) {
                        mainHandler.post(eventTask);
                    }else {
                        executor.execute(eventTask);
                    }
                }
            }
        }
    }


    /**
     * 执行异步任务
     */
    class EventTask implements Runnable {


        Object subscriber;

        Method method;

        Object[] args;

        public EventTask(Object subscriber, Method method, Object[] args) {
            this.subscriber = subscriber;
            this.method = method;
            this.args = args;
        }

        @Override
        public void run() {
            try {
                // Wrapping args in a new array passes it as the one varargs parameter; exceptions
                // from the subscriber are only printed.
                method.invoke(subscriber, new Object[]{args});
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
