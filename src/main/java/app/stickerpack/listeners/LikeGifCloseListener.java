/*
 * Click handler that finishes the liked GIF activity it was built with, closing that screen.
 */
package app.stickerpack.listeners;

import android.view.View;

import com.ralribex.stickerwhatsp.acts.Likegif_acts;

public class LikeGifCloseListener implements View.OnClickListener {
    public final Likegif_acts activity;

    public LikeGifCloseListener(Likegif_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
