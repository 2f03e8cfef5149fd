/*
 * Opens the sticker detail screen for the pack tapped in the pack list and asks it to show an up
 * button, then shows the interstitial if ads are enabled and one has loaded.
 */
package app.stickerpack.listeners;

import android.content.Intent;

import com.ralribex.stickerwhatsp.acts.StickList_acts;
import com.ralribex.stickerwhatsp.acts.StickerDetail_acts;
import com.ralribex.stickerwhatsp.util.Stickejs_md;
import common.StickerUtils;
import ui.adapter.PackAdapter;

public class StickListItemListener implements PackAdapter.PackClickListener {
    public final StickList_acts activity;

    public StickListItemListener(StickList_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerSelected(Stickejs_md pack) {
        Intent intent = new Intent(this.activity, StickerDetail_acts.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", pack);
        this.activity.startActivity(intent);
        // Navigation happens regardless; a disabled, missing or still-loading ad is skipped, and
        // the show is logged under sticklist_act only when it is actually shown.
        if (StickerUtils.isAdsEnabled(this.activity) && this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
            StickerUtils.logEvent(this.activity, "adx_inter", "show", "sticklist_act");
            this.activity.interstitialAd.show();
        }
    }
}
