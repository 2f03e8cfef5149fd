/*
 * Binds a list of Stickejs_md packs to RecyclerView rows, each showing the pack name, its total
 * size as a short file size, and a row of up to maxPreviewCount sticker thumbnails.
 * onCreateViewHolder inflates a PackHolder, and the raw-typed onBindViewHolder casts back to it
 * and hands off to the typed overload that fills the row. A host must call setPreviewLayout to set
 * a nonzero preview count and item width. It must also call setOnClickListener before rows are
 * tapped, since a tap calls the listener directly.
 */
package ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralribex.stickerwhatsp.R;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import common.StickerUtils;

import java.util.List;

public class PackAdapter extends RecyclerView.Adapter {
    @NonNull
    public List<Stickejs_md> packs;
    /**
     * Stays 0 until setPreviewLayout runs, so rows bound before then show no thumbnails.
     */
    public int maxPreviewCount;
    public PackClickListener listener;
    public int itemWidth;

    /**
     * Only the pack list is stored; host is not kept, and listener stays null until
     * setOnClickListener is called.
     */
    public PackAdapter(@NonNull List<Stickejs_md> packs, @NonNull PackAdapterHost host) {
        this.packs = packs;
    }

    @NonNull
    public PackHolder createPackHolder(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_pack, parent, false);
        return new PackHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only returns PackHolder instances, and it
        // selects the PackHolder overload instead of recursing into this method.
        onBindViewHolder((PackHolder)viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createPackHolder(viewGroup);
    }

    public void setOnClickListener(PackClickListener listener) {
        this.listener = listener;
    }

    public void onBindViewHolder(@NonNull PackHolder holder, int i) {
        final Stickejs_md pack = packs.get(i);
        Context context = holder.nameView.getContext();
        holder.sizeView.setText(Formatter.formatShortFileSize(context, pack.getTotalSize()));
        holder.nameView.setText(pack.name);
        // Clicks pass the bound pack to the listener.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStickerSelected(pack);
            }
        });
        // Holders are recycled, so thumbnails left from a previously bound pack are removed before
        // new ones are added.
        holder.previewContainer.removeAllViews();
        // Caps previews at the pack size: with maxPreviewCount 4 and a 2-sticker pack, 2
        // thumbnails are inflated.
        int count = Math.min(maxPreviewCount, pack.getStickers().size());
        for (int j = 0; j < count; j++) {
            ImageView stickerImageView =
                    (ImageView) LayoutInflater.
                            from(context).
                            inflate(R.layout.item_sticker_preview, holder.previewContainer, false);
            stickerImageView.setImageURI(StickerUtils.getStickerUri(pack.identifier, pack.getStickers().get(j).imageFileName));
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) stickerImageView.getLayoutParams();
            // Widen the right margin of every preview but the last so they fill the item width
            int additionalMargin =
                    itemWidth -
                            params.leftMargin -
                            params.rightMargin;
            // Example: itemWidth 100 with 4px left and right margins gives additionalMargin 92, so
            // each non-last preview's right margin becomes 96. The last preview keeps its inflated
            // margins.
            if (j != (count - 1) && additionalMargin > 0) {
                params.setMargins(
                        params.leftMargin,
                        params.topMargin,
                        params.rightMargin + additionalMargin,
                        params.bottomMargin);
                stickerImageView.setLayoutParams(params);
            }

            holder.previewContainer.addView(stickerImageView);
        }
    }

    public void setPreviewLayout(int maxPreviewCount, int itemWidth) {
        this.itemWidth = itemWidth;
        // itemWidth is stored on every call, but rows are rebound only when the preview count
        // changes, so a width change alone affects only rows bound later.
        if (this.maxPreviewCount != maxPreviewCount) {
            this.maxPreviewCount = maxPreviewCount;
            notifyDataSetChanged();
        }
    }

    public interface PackClickListener {
        void onStickerSelected(Stickejs_md pack);
    }

    public interface PackAdapterHost {
    }

    public class PackHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView nameView;
        public TextView sizeView;
        public LinearLayout previewContainer;

        public PackHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            nameView = itemView.findViewById(R.id.name);
            sizeView = itemView.findViewById(R.id.size);
            previewContainer = itemView.findViewById(R.id.sticker_preview_container);
        }
    }
}
