/*
 * Handles an action on a GIF list item by opening the share dialog for its identifier and file
 * name, but only after the storage permission check passes.
 */
package app.stickerpack.listeners;

import com.ralribex.stickerwhatsp.acts.Giflistshow_acts;
import common.StickerUtils;
import app.callback.ActionCallback;

public class GifListShowCallback implements ActionCallback {
    public final Giflistshow_acts activity;

    public GifListShowCallback(Giflistshow_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String identifier, String fileName, int position) {
        if (Giflistshow_acts.checkStoragePermissionOf(this.activity)) {
            this.activity.showShareDialog(identifier, fileName);
            // A disabled, missing or still-loading interstitial is skipped, and the show event is
            // logged only when the ad is actually shown.
            if (StickerUtils.isAdsEnabled(this.activity) && this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
                StickerUtils.logEvent(this.activity, "adx_inter", "show", "giflistshare_act");
                this.activity.interstitialAd.show();
            }
        }
    }
}
