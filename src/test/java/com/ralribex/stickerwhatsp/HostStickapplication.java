/*
 * Test Application that makes the advertising-ID bind action unbindable and then runs the app's
 * own start-up.
 */
package com.ralribex.stickerwhatsp;

import com.ralribex.stickerwhatsp.acts.Stickapplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Application on a host without Google Play services: the ad-ID service that the Facebook
 * SDK asks for cannot be bound, as on such a device, so no thread waits on it forever.
 */
public class HostStickapplication extends Stickapplication {
    @Override
    public void onCreate() {
        // This is declared before super.onCreate() so the bind already fails during start-up.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}
