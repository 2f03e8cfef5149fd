/*
 * Opens the pack list screen with the home activity's packs, then shows the interstitial if ads
 * are enabled and one has loaded.
 */
package app.stickerpack.listeners;

import android.content.Intent;
import android.view.View;

import com.ralribex.stickerwhatsp.acts.StickList_acts;
import com.ralribex.stickerwhatsp.acts.Stickerhome_acts;
import common.StickerUtils;

public class StickerHomeOpenListener implements View.OnClickListener {
    public final Stickerhome_acts activity;

    public StickerHomeOpenListener(Stickerhome_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty pack list the click does nothing, so the list screen never opens
        // without data.
        if (this.activity.packs != null && !this.activity.packs.isEmpty()) {
            Intent intent = new Intent(this.activity, StickList_acts.class);
            intent.putExtra("type", "0");
            intent.putParcelableArrayListExtra("funny_sticker_list_data", this.activity.packs);
            this.activity.startActivity(intent);
            // Zero for both animation ids turns off the transition.
            this.activity.overridePendingTransition(0, 0);

            if (StickerUtils.isAdsEnabled(this.activity) && this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
                // Set before show so StickerHomeInterstitialListener logs any click under
                // homebanner.
                this.activity.adSource = "homebanner";
                StickerUtils.logEvent(this.activity, "adx_inter", "show", "homebanner");
                this.activity.interstitialAd.show();
            }
        }
    }
}
