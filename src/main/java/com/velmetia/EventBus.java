/*
 * Delivers tagged events to registered objects by reflection. Objects are stored by a key built
 * from class name and hash code. Each dispatch scans their declared methods for a @Subscribe tag
 * that matches, ignoring case, and queues each match either on the main-thread handler or on a
 * one-thread executor. The optional receiver argument narrows delivery to that one object, and
 * errors thrown by subscriber methods are printed and swallowed.
 */
package com.velmetia;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public class EventBus
{
    private static EventBus           instance;
    private static final String       logTag        = EventBus.class.getSimpleName();
    public static      boolean        debugEnabled  = false;
    private ConcurrentHashMap<String, Object> registeredObjects = new ConcurrentHashMap<>();
    /**
     * The handler binds to the looper of whichever thread first calls getInstance, so that call
     * must run on the main thread for main-thread delivery to hold.
     */
    private Handler                   handler       = new Handler();
    /**
     * With a single worker thread, background invocations run one at a time, in submission order.
     */
    public  ThreadPoolExecutor        executor      = new ScheduledThreadPoolExecutor(1);

    public static synchronized EventBus getInstance() {
        if(instance == null) {
            instance = new EventBus();
        }

        return instance;
    }

    private EventBus() {
    }

    public synchronized void register(final @NonNull Object obj) {
        // A class "Foo" whose hashCode is 42 gets the key "Foo42"; registering an equal key again
        // replaces the earlier object.
        String key =(obj.getClass().getSimpleName()+ obj.hashCode());
        registeredObjects.put(key, obj);
    }

    public synchronized void unregister(Object obj) {
        registeredObjects.remove(obj.getClass().getSimpleName()+obj.hashCode());
    }

    public synchronized void dispatch(String tag, Object receiverObject, Boolean invokeInMainThread, final @NonNull Object... args) {
        for (Map.Entry<String,Object> entry:registeredObjects.entrySet()){
            final Object subscriber = entry.getValue();

            // getDeclaredMethods covers only methods declared on the subscriber's own class, not
            // inherited ones.
            final Method[] methods = subscriber.getClass().getDeclaredMethods();

            // The receiver is compared by identity, not equals.
            if(receiverObject != null) {
                if(subscriber != receiverObject) {
                    continue;
                }
            }

            for(final Method method : methods) {

                final Subscribe subscribe = method.getAnnotation(Subscribe.class);

                if(subscribe != null && subscribe.tag().equalsIgnoreCase(tag)) {
                    method.setAccessible(true);
                    Invocation invocation = new Invocation(subscriber, method, args);
                    if(invokeInMainThread) {
                        handler.post(invocation);
                    } else {
                        executor.execute(invocation);
                    }
                }
            }
        }
    }

    public synchronized void dispatch(String tag, Boolean invokeInMainThread, final Object... args) {
        dispatch(tag, null, invokeInMainThread, args);
    }

    public synchronized void dispatch(String tag, Object receiverObject, Boolean invokeInMainThread) {
        dispatch(tag, receiverObject, invokeInMainThread, new Object[]{});
    }

    public synchronized void dispatch(String tag, Boolean invokeInMainThread) {
        dispatch(tag, null, invokeInMainThread, new Object[]{});
    }

    class Invocation implements Runnable
    {

        Object target;
        Method method;
        Object[] args;

        public Invocation(Object target, Method method, Object[] args)
        {
            this.target = target;
            this.method = method;
            this.args = args;
        }

        @Override
        public void run()
        {
            try
            {
                // Wrapping args in a one-element array hands the whole array to the method as a
                // single parameter, so a subscriber method must take exactly one Object[]
                // argument.
                method.invoke(target, new Object[]{args});
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }
}
