/*
 * Shows one sticker of a pack full size as an animated GIF, with buttons that each share that
 * sticker's GIF file to one fixed target app. Previous and next arrows are shown only where a
 * neighbouring sticker exists. newInstance stores the pack and position in the fragment arguments
 * and onCreate reads them back. onCreateView then loads the image, wires the share buttons and
 * sets arrow visibility. shareToApp builds the send intent from a file exposed through a
 * FileProvider.
 */
package ui.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import common.StickerUtils;

import com.ralribex.stickerwhatsp.R;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import com.bumptech.glide.Glide;

import java.io.File;

public class StickerPreviewFragment extends Fragment {
    public Stickejs_md pack;
    public int position;
    public ImageView previousButton;
    public ImageView nextButton;
    public StringBuilder shareText;

    /**
     * Depends on onCreateView having assigned nextButton; the Boolean is unboxed, so a null
     * argument throws NullPointerException.
     */
    public final void setNextVisible(Boolean visible) {
        if(visible)
            nextButton.setVisibility(View.VISIBLE);
        else nextButton.setVisibility(View.GONE);
    }

    public static Fragment newInstance(Stickejs_md stickerPack, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("sticker_pack", stickerPack);
        // These keys must match those read in onCreate; a fragment created without these arguments
        // gets null from getArguments there.
        bundle.putInt("posit", position);
        Fragment fragment = new StickerPreviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void setPreviousVisible(Boolean visible) {
        if (visible)
            previousButton.setVisibility(View.VISIBLE);
        else previousButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        pack = bundle.getParcelable("sticker_pack");
        position = bundle.getInt("posit");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.item_sticker_list_preview, container, false);
        final ImageView stickerImage = root.findViewById(R.id.sticker);
        previousButton = root.findViewById(R.id.previous);
        nextButton = root.findViewById(R.id.next);

        Glide.with(getActivity())
                .asGif()
                .load(StickerUtils.getStickerUri(pack.identifier, pack.getStickers().get(position).imageFileName))
                .into(stickerImage);

        root.findViewById(R.id.whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button passes a different package name, so the intent goes to that
                // app instead of to any GIF handler.
                shareToApp(StickerUtils.getGifFile(getActivity(), pack.identifier, pack.getStickers().get(position).imageFileName), "com.whatsapp");
            }
        });

        root.findViewById(R.id.messanger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp(StickerUtils.getGifFile(getActivity(), pack.identifier, pack.getStickers().get(position).imageFileName), "com.facebook.orca");

            }
        });

        root.findViewById(R.id.fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToApp(StickerUtils.getGifFile(getActivity(), pack.identifier, pack.getStickers().get(position).imageFileName), "com.facebook.katana");
            }
        });

        if (position == 0)
        {
            this.setPreviousVisible(false);
        }
        else this.setPreviousVisible(true);

        // Example: with 5 stickers, position 4 hides next and position 0 hides previous, while a
        // single-sticker pack hides both.
        if (position >= pack.stickers.size() - 1)
        {
            this.setNextVisible(false);
        }
        else
        {
            this.setNextVisible(true);
        }

        return root;
    }

    public final void shareToApp(File file, String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);

        shareText = new StringBuilder();
        // The shared text is a store listing link built from this app's own package name.
        shareText.append("https://play.google.com/store/apps/details?id=");
        shareText.append(getActivity().getPackageName());


        intent.putExtra(Intent.EXTRA_TEXT, shareText.toString());


        intent.setType("image/gif");
        // setPackage limits the send to one app, so the chooser lists only that app's matching
        // activities.
        intent.setPackage(packageName);

        // The authority is the app's package name plus ".provider", which must match a
        // FileProvider declared by the app whose paths cover the file, or getUriForFile throws.
        Uri fileUri = FileProvider.getUriForFile(
                getActivity(),
                getActivity().getPackageName() + ".provider",
                file);

        intent.putExtra(Intent.EXTRA_STREAM, fileUri);

        startActivity(Intent.createChooser(intent, "Share gif"));
    }
}
