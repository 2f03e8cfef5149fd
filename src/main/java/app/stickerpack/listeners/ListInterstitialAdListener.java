/*
 * Links the sticker list screen's interstitial to analytics and reloading. The held screen is both
 * the analytics context and the owner of the interstitialAd reloaded on close.
 */
package app.stickerpack.listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ralribex.stickerwhatsp.acts.StickList_acts;
import common.StickerUtils;

/**
 * Interstitial callbacks for StickList_acts: a click is logged under "sticklist_act", and the next interstitial is
 * requested as soon as one closes.
 */
public class ListInterstitialAdListener extends AdListener {
    public final StickList_acts activity;

    public ListInterstitialAdListener(StickList_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        StickerUtils.logEvent(this.activity, "adx_inter", "click", "sticklist_act");
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Reloads the same instance that the list screen shows when a pack is tapped. The tests
        // rely on it being loaded again right after a show.
        this.activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
