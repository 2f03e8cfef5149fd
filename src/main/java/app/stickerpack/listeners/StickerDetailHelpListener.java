/*
 * The activity is kept only as the caller passed to the static launcher; the document address is
 * fixed and no sticker pack data is involved.
 */
package app.stickerpack.listeners;

import android.view.View;

import com.ralribex.stickerwhatsp.acts.StickerDetail_acts;

/**
 * Help button handler that opens the fixed help document through StickerDetail_acts.launchLink.
 */
public class StickerDetailHelpListener implements View.OnClickListener {
    public final StickerDetail_acts activity;

    public StickerDetailHelpListener(StickerDetail_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StickerDetail_acts.launchLink(this.activity, "https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing");
    }
}
