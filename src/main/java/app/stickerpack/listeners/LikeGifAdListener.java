/*
 * Banner ad listener for the liked GIF screen that logs a fb_banner show event when an ad loads
 * and a click event when it is tapped, both tagged likegif_act; errors and impressions are
 * ignored.
 */
package app.stickerpack.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.ralribex.stickerwhatsp.acts.Likegif_acts;
import common.StickerUtils;

public class LikeGifAdListener implements AdListener {

    public final Likegif_acts activity;

    public LikeGifAdListener(Likegif_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        StickerUtils.logEvent(this.activity, "fb_banner", "show", "likegif_act");
    }

    @Override
    public void onAdClicked(Ad ad) {
        StickerUtils.logEvent(this.activity, "fb_banner", "click", "likegif_act");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
