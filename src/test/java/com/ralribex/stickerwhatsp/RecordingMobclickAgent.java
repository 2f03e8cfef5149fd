/*
 * Robolectric shadow that replaces Umeng's static reporting calls with appends to one shared list.
 */
package com.ralribex.stickerwhatsp;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records what the app reports to Umeng analytics, so that tests can read it.
 */
@Implements(MobclickAgent.class)
public class RecordingMobclickAgent {
    /**
     * Entries read like "event {attributes}" or "onResume ClassName". The list is static, so it
     * spans every activity in a test.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Robolectric runs this between tests, so entries from one test never leak into the next.
     */
    @Resetter
    public static void reset() {
        calls.clear();
    }

    @Implementation
    protected static void onEvent(Context context, String event, Map<String, String> attributes) {
        calls.add(event + " " + attributes);
    }

    @Implementation
    protected static void onResume(Context context) {
        calls.add("onResume " + context.getClass().getSimpleName());
    }

    @Implementation
    protected static void onPause(Context context) {
        calls.add("onPause " + context.getClass().getSimpleName());
    }
}
