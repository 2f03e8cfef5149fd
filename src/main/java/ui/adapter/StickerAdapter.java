/*
 * Shows every sticker of one pack as a square animated GIF thumbnail and reports taps to an
 * ActionCallback. onCreateViewHolder fixes each holder's image size and padding once, from
 * thumbSize and padding. onBindViewHolder loads the sticker through Glide and attaches a
 * StickerClickListener, which reads this adapter's pack and listener when clicked.
 */
package ui.adapter;

import android.content.Context;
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
import app.callback.ActionCallback;

public class StickerAdapter extends RecyclerView.Adapter {
  public ActionCallback listener;
  public Context context;
  public int thumbSize;
  public int padding;
  public Stickejs_md pack;

  public class StickerHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public StickerHolder(@NonNull View view) {
      super(view);
      image = view.findViewById(R.id.sticker_image);
    }
  }

  public StickerAdapter(Context context, Stickejs_md pack, int thumbSize, int padding, ActionCallback listener){
    this.context = context;
    this.pack = pack;
    this.listener = listener;
    this.thumbSize = thumbSize;
    this.padding = padding;
  }

  @Override
  public int getItemCount() {
    return pack.stickers.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    // The cast relies on onCreateViewHolder returning only StickerHolder instances.
    StickerHolder holder = (StickerHolder)viewHolder;
    Glide.with(context)
        .asGif()
        .load(StickerUtils.getStickerUri(pack.identifier, pack.getStickers().get(i).imageFileName))
        .into(holder.image);
    // A new listener is attached on each bind and captures the position being bound, so a recycled
    // holder reports the sticker it currently shows.
    holder.itemView.setOnClickListener(new StickerClickListener(this, i));
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    StickerHolder holder = new StickerHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, viewGroup, false));
    ViewGroup.LayoutParams params = holder.image.getLayoutParams();
    // Set at creation rather than at bind, since every item uses the same size and padding.
    params.height = thumbSize;
    params.width = thumbSize;
    holder.image.setLayoutParams(params);
    holder.image.setPadding(padding, padding, padding, padding);
    return holder;
  }


}
