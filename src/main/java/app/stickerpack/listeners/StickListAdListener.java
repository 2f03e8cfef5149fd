/*
 * Banner ad listener for the pack list screen that logs a fb_banner show event when an ad loads
 * and a click event when it is tapped, both tagged sticklist_act; errors and impressions are
 * ignored.
 */
package app.stickerpack.listeners;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.ralribex.stickerwhatsp.acts.StickList_acts;
import common.StickerUtils;

public class StickListAdListener implements AdListener {

    public final StickList_acts activity;

    public StickListAdListener(StickList_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        StickerUtils.logEvent(this.activity, "fb_banner", "show", "sticklist_act");
    }

    @Override
    public void onAdClicked(Ad ad) {
        StickerUtils.logEvent(this.activity, "fb_banner", "click", "sticklist_act");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
