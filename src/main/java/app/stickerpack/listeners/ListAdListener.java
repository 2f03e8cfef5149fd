/*
 * Links the GIF list screen's interstitial to analytics and reloading. The held screen is the
 * analytics context and the owner of the interstitialAd field that is reloaded on close.
 */
package app.stickerpack.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ralribex.stickerwhatsp.acts.Giflistshow_acts;
import common.StickerUtils;

/**
 * Interstitial callbacks for Giflistshow_acts: a click is logged under "giflistshare_act", and the next interstitial is
 * requested as soon as one closes.
 */
public class ListAdListener extends AdListener {
    public final Giflistshow_acts activity;

    public ListAdListener(Giflistshow_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        StickerUtils.logEvent(this.activity, "adx_inter", "click", "giflistshare_act");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The same ad object is loaded again rather than replaced, so the screen keeps calling
        // show on one instance. The tests check isLoaded straight after show.
        this.activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
