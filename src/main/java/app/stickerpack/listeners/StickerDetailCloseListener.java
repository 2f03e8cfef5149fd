/*
 * Click handler that finishes the sticker detail activity it was built with, closing that screen.
 */
package app.stickerpack.listeners;

import android.view.View;

import com.ralribex.stickerwhatsp.acts.StickerDetail_acts;

public class StickerDetailCloseListener implements View.OnClickListener {
    public final StickerDetail_acts activity;

    public StickerDetailCloseListener(StickerDetail_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
