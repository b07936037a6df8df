// Stand-in for RxBus (com.blankj.rxbus): hands each posted event to the callback of every subscriber
// that has not unregistered.
package com.blankj.rxbus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Map<Object, Callback<?>> subscribers = new LinkedHashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribers.put(subscriber, callback);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    @SuppressWarnings("unchecked")
    public void post(Object event) {
        // Every subscriber's callback gets each event here whatever its type, unlike RxBus, which
        // passes an event only to callbacks subscribed for its class.
        for (Callback<?> callback : new ArrayList<>(subscribers.values())) {
            ((Callback<Object>) callback).onEvent(event);
        }
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }
}
