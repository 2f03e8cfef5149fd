/*
 * Forwards its adapter's pack identifier, the sticker file name at the stored position and that
 * position to the adapter's ActionCallback, reading them at click time.
 */
package ui.adapter;

import android.view.View;


public class StickerClickListener implements android.view.View.OnClickListener {
  public final StickerAdapter adapter;
  public final int position;

  public StickerClickListener(StickerAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    adapter.listener.onResult( adapter.pack.identifier, adapter.pack.getStickers().get(position).imageFileName,  position);
  }
}
