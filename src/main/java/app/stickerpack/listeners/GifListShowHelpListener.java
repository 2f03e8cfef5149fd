/*
 * Click handler that opens a fixed help document through Giflistshow_acts.openLinkFrom, using the
 * activity it was built with as the caller.
 */
package app.stickerpack.listeners;

import android.view.View;

import com.ralribex.stickerwhatsp.acts.Giflistshow_acts;

public class GifListShowHelpListener implements View.OnClickListener {
    public final Giflistshow_acts activity;

    public GifListShowHelpListener(Giflistshow_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Giflistshow_acts.openLinkFrom(this.activity, "https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing");
    }
}
