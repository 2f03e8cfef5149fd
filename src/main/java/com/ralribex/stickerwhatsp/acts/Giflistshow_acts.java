/*
 * Screen for one sticker pack: a header with name, publisher, animated tray icon and total size,
 * above a four-column grid of the stickers. When ads are enabled it also starts loading an
 * interstitial. On API 23 and above it asks for storage write permission, and the outcome arrives
 * in onRequestPermissionsResult. Sharing goes from showShareDialog, a bottom sheet with three
 * fixed targets, to shareGif, which sends the file through a FileProvider URI with a store link as
 * text. The static helpers forward to instance methods so the separate listener classes can reach
 * them.
 */
package com.ralribex.stickerwhatsp.acts;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import common.StickerUtils;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralribex.stickerwhatsp.R;
import com.ralribex.stickerwhatsp.util.Stickejs_md;
import com.umeng.analytics.MobclickAgent;

import app.stickerpack.listeners.ListAdListener;
import app.stickerpack.listeners.GifListShowCallback;
import app.stickerpack.listeners.GifListShowCloseListener;
import app.stickerpack.listeners.GifListShowHelpListener;
import ui.adapter.StickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Giflistshow_acts extends AppCompatActivity {
    public StickerAdapter adapter;
    public InterstitialAd interstitialAd;
    public RecyclerView recyclerView;
    public StringBuilder shareText;
    public Stickejs_md stickerPack;
    public TextView titleView;
    public TextView authorView;
    public ImageView iconView;
    public TextView sizeView;

    /**
     * Static entry for the listener classes; it returns the same result as checkStoragePermission,
     * including that call's side effect of starting a request.
     */
    public static boolean checkStoragePermissionOf(Giflistshow_acts activity) {
        return activity.checkStoragePermission();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StickerUtils.logEvent(this, "activity_show", "show", "giflist_act");
        if (StickerUtils.isAdsEnabled(this)) {
            if (this.interstitialAd != null) {
                this.interstitialAd = null;
            }
            this.interstitialAd = new InterstitialAd(this);
            String adUnitId = getString(2131558441);
            // Without a unit id the interstitial object is created but never configured or loaded.
            if (adUnitId != null && !TextUtils.isEmpty(adUnitId)) {
                this.interstitialAd.setAdUnitId(adUnitId);
                this.interstitialAd.setAdListener(new ListAdListener(this));
                this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        setContentView(2131427381);
        // The returned flag is ignored here; setup continues whether or not the permission is
        // already held.
        checkStoragePermission();
        // The pack extra must be present, since its name, publisher, tray file and size are read
        // right below.
        this.stickerPack = getIntent().getParcelableExtra("sticker_pack");
        this.titleView = findViewById(R.id.pack_name);
        this.authorView = findViewById(R.id.author);
        this.iconView = findViewById(R.id.sticker_pack_icon);
        this.sizeView = findViewById(R.id.file_size);
        this.recyclerView = findViewById(R.id.sticker_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // The adapter gets the pack, two pixel dimensions from resources and a GifListShowCallback
        // bound to this activity.
        this.adapter = new StickerAdapter(this, this.stickerPack, getResources().getDimensionPixelSize(2131099812), getResources().getDimensionPixelSize(2131099813), new GifListShowCallback(this));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.titleView.setText(this.stickerPack.name);
        this.authorView.setText(this.stickerPack.publisher);
        // The tray image is decoded as an animated GIF from the URI built from the pack identifier
        // and tray file name.
        Glide.with(this)
                .asGif()
                .load(StickerUtils.getStickerUri(this.stickerPack.identifier, this.stickerPack.trayImageFile))
                .into(this.iconView);
        // Formatter turns the byte total into a short unit string; for example, 1,536,000 bytes
        // shows as about 1.5 MB.
        this.sizeView.setText(Formatter.formatShortFileSize(this, this.stickerPack.getTotalSize()));
        findViewById(R.id.closelist).setOnClickListener(new GifListShowCloseListener(this));
        findViewById(R.id.askhelp).setOnClickListener(new GifListShowHelpListener(this));
    }

    public static void openLinkFrom(Giflistshow_acts activity, String link) {
        activity.openLink(link);
    }

    public static void shareGifTo(Giflistshow_acts activity, File file, String packageName) {
        activity.shareGif(file, packageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Integer> refused = new ArrayList<>();
        // Code 100 matches checkStoragePermission. Any result other than granted counts as
        // refused and shows a single toast.
        if (requestCode == 100 && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    refused.add(result);
                }
            }
            if (!refused.isEmpty()) {
                Toast.makeText(this, "privilege grant failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public final void openLink(String link) {
        // A null or empty link is ignored; otherwise an activity that can view the URI must exist,
        // or startActivity throws ActivityNotFoundException.
        if (!TextUtils.isEmpty(link)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }

    /**
     * Returns true right away below API 23, where this permission is granted at install, or when
     * it is already held. Otherwise it starts the system request with code 100 and returns false,
     * and the answer comes later through onRequestPermissionsResult.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        return false;
    }

    public final void shareGif(File file, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A fresh builder on each call keeps earlier links from piling up in the shared text.
        this.shareText = new StringBuilder();
        this.shareText.append("https://play.google.com/store/apps/details?id=");
        this.shareText.append(getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, this.shareText.toString());
        intent.setType("image/gif");
        // Pinned to one package, so the chooser offers only that app's share targets, or none when
        // the app is not installed.
        intent.setPackage(packageName);
        // The authority is the package name plus .provider and must match the app's declared
        // FileProvider; getUriForFile throws IllegalArgumentException when the file lies outside
        // the provider's configured paths.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
        startActivity(Intent.createChooser(intent, "Share gif"));
    }

    /**
     * Bottom dialog with three share targets. Each copies the pack's sticker file, shares it to
     * a fixed package, then dismisses.
     */
    public final void showShareDialog(final String identifier, final String fileName) {
        final Dialog dialog = new Dialog(this, 2131624135);
        dialog.setContentView(View.inflate(this, 2131427411, null));
        Window window = dialog.getWindow();
        // Anchored to the bottom and stretched to full width, with the height following the
        // content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(2131624464);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.share_to_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The GIF file is resolved at click time from the identifier and file name
                // captured when the dialog was built.
                Giflistshow_acts.this.shareGif(StickerUtils.getGifFile(Giflistshow_acts.this, identifier, fileName), "com.whatsapp");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.share_to_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Giflistshow_acts.this.shareGif(StickerUtils.getGifFile(Giflistshow_acts.this, identifier, fileName), "com.facebook.katana");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.share_to_messenger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Giflistshow_acts.this.shareGif(StickerUtils.getGifFile(Giflistshow_acts.this, identifier, fileName), "com.facebook.orca");
                dialog.dismiss();
            }
        });
    }
}
