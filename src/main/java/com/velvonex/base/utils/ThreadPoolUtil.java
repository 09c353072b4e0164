/*
 * Offers a shared cached pool of daemon background threads, plus helpers that post work to the
 * main looper. execute reuses idle threads and creates new ones as needed; runOnUiThread and
 * postDelayed queue runnables on the main thread's message queue.
 */
package com.velvonex.base.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主线程投递与后台线程池（网络请求在后台执行）
 */
public class ThreadPoolUtil {
    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * A cached pool has no thread limit and ends threads that stay idle. Daemon threads don't keep
     * the process alive, and they are named velvonex-io-1, velvonex-io-2 and so on.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "velvonex-io-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private ThreadPoolUtil() {
    }

    private static Handler mainHandler() {
        // A new Handler per call still posts to the same main looper queue.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * 总是投递到主线程消息队列，即使调用方已在主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        // The runnable runs only after the current main-thread message finishes, never inline in
        // the caller.
        mainHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The delay is in milliseconds, counted from this call, and the runnable then runs on the
        // main thread.
        mainHandler().postDelayed(runnable, delayMillis);
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
