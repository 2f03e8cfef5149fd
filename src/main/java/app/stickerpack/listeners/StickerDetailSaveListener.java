/*
 * Click handler that passes the detail activity's current pack identifier and name to
 * sendToWhatsApp; stickerPack must already be set on the activity.
 */
package app.stickerpack.listeners;

import android.view.View;

import com.ralribex.stickerwhatsp.acts.StickerDetail_acts;

public class StickerDetailSaveListener implements View.OnClickListener {
    public final StickerDetail_acts activity;

    public StickerDetailSaveListener(StickerDetail_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendToWhatsApp(this.activity.stickerPack.identifier, this.activity.stickerPack.name);
    }
}
