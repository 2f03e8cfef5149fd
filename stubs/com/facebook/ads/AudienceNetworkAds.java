// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: only what the app calls.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * Nothing to set up: the stand-in serves blank ads without a network.
     */
    public static void initialize(Context context) {
    }
}
