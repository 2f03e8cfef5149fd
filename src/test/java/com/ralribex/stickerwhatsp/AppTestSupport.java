package com.ralribex.stickerwhatsp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as a device does and runs the main looper until the app's background work (pack
 * loading, Glide) has delivered.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Creates, resumes and lays out the screen; the AsyncTasks it started run only then, as on a
     * device, where the first frame comes before their result.
     */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        List<Runnable> deferred = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(deferred::add);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable task : deferred) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        }
        return activity;
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
