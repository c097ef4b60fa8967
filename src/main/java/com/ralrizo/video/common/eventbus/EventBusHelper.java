package com.ralrizo.video.common.eventbus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers, unregisters and posts on the default EventBus. Base classes register every screen,
 * including those without a single @Subscribe method, and some screens unregister twice, so
 * register skips objects that have nothing to receive or are already registered, and unregister
 * skips objects that are not registered.
 */
public class EventBusHelper {

    /**
     * Per class: whether it or a superclass declares a @Subscribe method.
     */
    private static final Map<Class<?>, Boolean> SUBSCRIBER_CLASSES = new ConcurrentHashMap<>();

    private EventBusHelper() {
    }

    public static void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (hasSubscriberMethods(subscriber.getClass()) && !bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private static boolean hasSubscriberMethods(Class<?> subscriberClass) {
        Boolean cached = SUBSCRIBER_CLASSES.get(subscriberClass);
        if (cached != null) {
            return cached;
        }
        boolean found = false;
        Class<?> clazz = subscriberClass;
        // Like EventBus itself, the framework and library classes at the top are not searched.
        while (clazz != null && !found && !isSystemClass(clazz.getName())) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    found = true;
                    break;
                }
            }
            clazz = clazz.getSuperclass();
        }
        SUBSCRIBER_CLASSES.put(subscriberClass, found);
        return found;
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }
}
