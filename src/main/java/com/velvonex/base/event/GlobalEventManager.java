/*
 * Maps each event class to its listeners and delivers posted events on the UI thread through
 * ThreadPoolUtil. Lookup uses the exact runtime class of the event, so a subclass instance does
 * not reach listeners registered for its superclass. Each delivery is queued separately and checks
 * registration again when it runs, so unregistering a listener before its turn drops its pending
 * events.
 */
package com.velvonex.base.event;

import com.velvonex.base.utils.ThreadPoolUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局事件总线：按事件类登记监听，post 的事件在主线程交给登记了该类的监听
 */
public class GlobalEventManager {
    private static final GlobalEventManager INSTANCE = new GlobalEventManager();
    /**
     * Copy-on-write lists let post iterate while listeners register or unregister, without a
     * concurrent modification error.
     */
    private final Map<Class<?>, List<EventListener>> mListeners = new ConcurrentHashMap<>();

    private GlobalEventManager() {
    }

    public static GlobalEventManager getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> eventClass, EventListener listener) {
        if (eventClass == null || listener == null) {
            return;
        }
        List<EventListener> list = mListeners.get(eventClass);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mListeners.put(eventClass, list);
        }
        // Registering the same listener twice for one class has no effect, so it still gets each
        // event once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregister(Class<?> eventClass, EventListener listener) {
        List<EventListener> list = mListeners.get(eventClass);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * 在主线程投递；投递时已注销的监听不再收到
     */
    public void post(final Object event) {
        if (event == null) {
            return;
        }
        final List<EventListener> list = mListeners.get(event.getClass());
        if (list == null) {
            return;
        }
        for (final EventListener listener : list) {
            ThreadPoolUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list.contains(listener)) {
                        listener.onEvent(event);
                    }
                }
            });
        }
    }

    public interface EventListener {
        void onEvent(Object data);
    }
}
