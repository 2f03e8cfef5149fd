/*
 * Test helpers that drive screens the way a device would. start holds back the AsyncTasks a screen
 * launches until setup has finished, then runs them on the real thread pool. idleUntil pumps the
 * main looper until a condition holds, so that their results are delivered. reset is meant to run
 * before each test. The remaining helpers fetch packs through the provider, build intents, grant
 * permissions and register installed apps.
 */
package com.ralribex.stickerwhatsp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.sticker.AdConfig;
import common.StickerUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as a device does and runs the main looper until the app's background work (pack
 * loading, Glide) has delivered; resets what a device's process would not keep between tests.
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
        // While overridden, each task's runnable is collected in this list instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(deferred::add);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Restores normal execution, so tasks started after setup are not captured.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Handed to the real thread pool in the order they were started. Their results still reach
        // the UI only when idleUntil runs the main looper.
        for (Runnable task : deferred) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        }
        return activity;
    }

    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds, so a screen that never loads fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Advances the paused main looper by 20 ms to deliver posted results, then sleeps so
            // the background threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * AdConfig, FileProvider and Glide keep statics that a new process would not have.
     */
    public static void reset() throws Exception {
        // Drops the Glide singleton, so the next test builds Glide on its own application.
        Glide.tearDown();
        AdConfig.prefs = null;
        AdConfig.editor = null;
        // FileProvider caches one path strategy per authority in this private static map. Without
        // clearing it, the cache would keep pointing at the previous test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ArrayList<Stickejs_md> packs() throws Exception {
        // Goes through the real provider, so stickers carry sizes and the list keeps the order of
        // contents.json.
        return StickerUtils.fetchStickerPacks(app());
    }

    public static Intent packIntent(Class<?> screen, Stickejs_md pack) {
        // Screens receive the pack as the Parcelable extra sticker_pack.
        return new Intent(app(), screen).putExtra("sticker_pack", pack);
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The host's part: an app such as WhatsApp is present on the device.
     */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set on the record that the shadow package manager registers.
        shadowOf(app().getPackageManager()).installPackage(info);
    }
}
