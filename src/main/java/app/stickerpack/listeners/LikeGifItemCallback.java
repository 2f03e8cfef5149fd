/*
 * When a liked GIF is chosen and the storage permission check passes, opens the GIF detail screen
 * for the activity's current sticker pack, then shows the interstitial if ads are enabled and one
 * has loaded; without permission nothing happens.
 */
package app.stickerpack.listeners;

import android.content.Intent;

import com.ralribex.stickerwhatsp.acts.Gifdetail_acts;
import com.ralribex.stickerwhatsp.acts.Likegif_acts;
import common.StickerUtils;
import app.callback.ActionCallback;

public class LikeGifItemCallback implements ActionCallback {
    public final Likegif_acts activity;

    public LikeGifItemCallback(Likegif_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String identifier, String fileName, int position) {
        if (Likegif_acts.checkStoragePermissionOf(this.activity)) {
            Intent intent = new Intent(this.activity, Gifdetail_acts.class);
            // The whole pack and the chosen position travel together, and the keys sticker_pack
            // and posit must match what the detail screen reads back.
            intent.putExtra("sticker_pack", this.activity.stickerPack);
            intent.putExtra("posit", position);
            this.activity.startActivity(intent);
            if (StickerUtils.isAdsEnabled(this.activity) && this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
                StickerUtils.logEvent(this.activity, "adx_inter", "show", "likegifshare_act");
                this.activity.interstitialAd.show();
            }
        }
    }
}
