/*
 * Lays out a pack's stickers as fixed-size, padded grid images. Each image is loaded either
 * through Glide as an animated GIF or by setting its URI directly on the ImageView, as useGlide
 * chooses. Every holder is sized in onCreateViewHolder and reset to a placeholder on each bind
 * before the real image is requested.
 */
package ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralribex.stickerwhatsp.R;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import common.StickerUtils;

import com.bumptech.glide.Glide;

public class StickerGridAdapter extends RecyclerView.Adapter{
  @NonNull public final Stickejs_md pack;
  public final LayoutInflater inflater;
  public final int size, padding;
  public final int placeholderRes;
  public final int limit;

  public StickerGridAdapter(@NonNull LayoutInflater inflater, int placeholderRes, int size, int padding, @NonNull Stickejs_md pack, boolean useGlide) {
    this.size = size;
    this.padding = padding;
    // With limit fixed at 0 here, getItemCount returns the full sticker count.
    this.limit = 0;
    this.inflater = inflater;
    this.placeholderRes = placeholderRes;
    this.pack = pack;
    this.useGlide = useGlide;
  }

  public boolean useGlide;

  @Override
  public int getItemCount() {
    int n = pack.getStickers().size();
    // A positive limit caps the count: 30 stickers with limit 12 shows 12, while zero or a
    // negative value means no cap.
    if (limit > 0) return Math.min(n, limit);
    else return n;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    StickerGridAdapter.ImageHolder holder = (StickerGridAdapter.ImageHolder)viewHolder;
    // Clears any image left from the holder's previous binding while the new one loads.
    holder.image.setImageResource(placeholderRes);
    if (!useGlide) {
      holder.image.setImageURI(StickerUtils.getStickerUri(pack.identifier, pack.getStickers().get(i).imageFileName));
    }
    else {
        // The context comes from the inflater passed to the constructor, so the load is tied to
        // that context.
        Glide.with(inflater.getContext())
            .asGif()
            .load(StickerUtils.getStickerUri(pack.identifier, pack.getStickers().get(i).imageFileName))
            .into(holder.image);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View root = inflater.inflate(R.layout.item_image_grid, viewGroup, false);
    ImageHolder holder = new ImageHolder(root);

    ViewGroup.LayoutParams params = holder.image.getLayoutParams();
    params.height = size;
    params.width = size;
    holder.image.setLayoutParams(params);
    holder.image.setPadding(padding, padding, padding, padding);

    return holder;
  }

  public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ImageHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.image);
    }

  }
}
