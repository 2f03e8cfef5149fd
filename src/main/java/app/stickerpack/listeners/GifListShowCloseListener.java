/*
 * Click handler that finishes the GIF list activity it was built with, closing that screen.
 */
package app.stickerpack.listeners;

import android.view.View;

import com.ralribex.stickerwhatsp.acts.Giflistshow_acts;

public class GifListShowCloseListener implements View.OnClickListener {
    public final Giflistshow_acts activity;

    public GifListShowCloseListener(Giflistshow_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
