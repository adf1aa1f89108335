// Stand-in for the Smaato SDK's schedulers (not rebuilt here): a thread pool for io work and Android's main thread.
package com.smaato.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Schedulers {
    private final ExecutorService io = Executors.newCachedThreadPool();

    public Executor io() {
        return io;
    }

    public Executor main() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
