/*
 * Links the like-GIF screen's interstitial to analytics and reloading. It keeps the screen so that
 * it can reach the screen's public interstitialAd field and pass the screen as the analytics
 * context.
 */
package app.stickerpack.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ralribex.stickerwhatsp.acts.Likegif_acts;
import common.StickerUtils;

/**
 * Interstitial callbacks for Likegif_acts: a click is logged under "likegifshare_act", and the next interstitial is
 * requested as soon as one closes.
 */
public class LikeAdListener extends AdListener {
    public final Likegif_acts activity;

    public LikeAdListener(Likegif_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        StickerUtils.logEvent(this.activity, "adx_inter", "click", "likegifshare_act");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Requesting a new ad as soon as one closes lets the next show find a loaded ad. The tests
        // check isLoaded straight after show.
        this.activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
