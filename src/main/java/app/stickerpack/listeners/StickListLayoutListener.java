/*
 * Global layout listener that recomputes the pack list's column count through
 * StickList_acts.updateColumnCount each time the observed view tree reports a layout.
 */
package app.stickerpack.listeners;

import android.view.ViewTreeObserver;

import com.ralribex.stickerwhatsp.acts.StickList_acts;

public class StickListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StickList_acts activity;

    public StickListLayoutListener(StickList_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        StickList_acts.updateColumnCount(this.activity);
    }
}
