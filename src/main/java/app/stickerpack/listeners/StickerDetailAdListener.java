/*
 * Banner ad listener for the sticker detail screen that logs a fb_banner show event when an ad
 * loads and a click event when it is tapped, both tagged stickdetail_act; errors and impressions
 * are ignored.
 */
package app.stickerpack.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.ralribex.stickerwhatsp.acts.StickerDetail_acts;
import common.StickerUtils;

public class StickerDetailAdListener implements AdListener {

    public final StickerDetail_acts activity;

    public StickerDetailAdListener(StickerDetail_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        StickerUtils.logEvent(this.activity, "fb_banner", "show", "stickdetail_act");
    }

    @Override
    public void onAdClicked(Ad ad) {
        StickerUtils.logEvent(this.activity, "fb_banner", "click", "stickdetail_act");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
