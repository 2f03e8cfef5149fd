/*
 * Home screen that loads every sticker pack on a background thread and then shows two featured
 * packs with their name, size and a row of up to five animated thumbnails. Four tiles each open a
 * list screen for a pack at a fixed index of the loaded list. A tile opens its screen only after
 * the list is available and storage permission is held, and an interstitial ad is shown afterwards
 * if one has loaded. The packs field is shared between LoadPacksTask, which fills it, and onClick,
 * which reads it. An interstitial and a banner are prepared at creation when the ad settings allow
 * them.
 */
package com.ralribex.stickerwhatsp.acts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.StickerUtils;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralribex.stickerwhatsp.R;
import com.ralribex.stickerwhatsp.util.Stickejs_md;
import com.umeng.analytics.MobclickAgent;

import app.sticker.AdConfig;
import app.stickerpack.listeners.StickerHomeOpenListener;
import app.stickerpack.listeners.StickerHomeInterstitialListener;
import app.stickerpack.listeners.StickerHomeAdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Stickerhome_acts extends AppCompatActivity implements View.OnClickListener{
    private static final String EXTERNAL_STORAGE_PERMISSION =
            "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Request code passed along with the storage permission request.
     */
    private static final int EXTERNAL_PERMISSION_CONSTANT = 100;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    public LoadPacksTask loadTask;

    /**
     * Starts empty, so taps made before loading finishes fail the isEmpty checks and do nothing.
     * It becomes null if loading fails.
     */
    public ArrayList<Stickejs_md> packs = new ArrayList<>();
    public LinearLayout gifLayout;
    public LinearLayout emojiLayout;
    public LinearLayout topPackLayout;
    public LinearLayout secondPackLayout;
    public ImageView moreButton;

    public TextView topPackName;
    public TextView secondPackName;
    public TextView topPackSize;
    public TextView secondPackSize;

    public AdView bannerAd;
    public InterstitialAd interstitialAd;

    /**
     * Records which tile triggered the interstitial; it is logged with the show event.
     */
    public String adSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // The interstitial is created whenever ads are enabled, but it is configured and loaded
        // only when its unit id string is non-empty.
        if (StickerUtils.isAdsEnabled(this)) {
            if (interstitialAd != null) {
                interstitialAd = null;
            }
            interstitialAd = new InterstitialAd(this);
            String interstitialAdId = getString(R.string.facebook_merge_interstatial_place_id);
            if (interstitialAdId != null && !TextUtils.isEmpty(interstitialAdId)) {
                interstitialAd.setAdUnitId(interstitialAdId);
                interstitialAd.setAdListener(new StickerHomeInterstitialListener(Stickerhome_acts.this));
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        // The layout must be set before the banner container and tiles are looked up below.
        setContentView(R.layout.act_stickerhome);

        String adId = getString(R.string.facebook_ad_id);
        if (!TextUtils.isEmpty(adId) && (StickerUtils.isAdsEnabled(this) || StickerUtils.isFacebookAdsEnabled(this))) {
            if (AdConfig.getInstance(this).allowRequest()) {
                if (bannerAd != null) {
                    bannerAd.destroy();
                    bannerAd = null;
                }
                RelativeLayout adView_rl = findViewById(R.id.facebook_adView);
                bannerAd = new AdView(this, adId, AdSize.BANNER_HEIGHT_50);
                bannerAd.setAdListener(new StickerHomeAdListener(Stickerhome_acts.this));
                adView_rl.removeAllViews();
                adView_rl.addView(bannerAd);
                bannerAd.loadAd();
            }
        }

        // The load runs off the main thread. Its onPostExecute binds the featured pack views,
        // while the tile listeners below are attached right away.
        loadTask = new LoadPacksTask(this);
        loadTask.execute();

        gifLayout = findViewById(R.id.pack_top);
        emojiLayout = findViewById(R.id.pack_emoji);
        gifLayout.setOnClickListener(this);
        emojiLayout.setOnClickListener(this);

        moreButton = findViewById(R.id.pack_more);
        moreButton.setOnClickListener(new StickerHomeOpenListener(Stickerhome_acts.this));


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling on destroy means onPostExecute never runs against this destroyed activity's
        // views.
        if (loadTask != null && !loadTask.isCancelled()) loadTask.cancel(true);
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    /**
     * On success the pair holds a null first and the pack list as second. On failure the second is
     * null and the first holds a message.
     */
    public static class LoadPacksTask extends AsyncTask<Void, Void, Pair<String, ArrayList<Stickejs_md>>> {
        public WeakReference<Stickerhome_acts> activityRef;

        public LoadPacksTask(Stickerhome_acts activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Pair<String, ArrayList<Stickejs_md>> doInBackground(Void... voids) {
            Pair<String, ArrayList<Stickejs_md>> packs;
            try {
                Context context = activityRef.get();
                if (context != null) {
                    ArrayList<Stickejs_md> list = StickerUtils.fetchStickerPacks(context);
                    // An empty result is treated as a failure, so the activity ends up with packs
                    // set to null rather than an empty list.
                    if (list.size() == 0) {
                        packs = new Pair<>("could not find any packs", null);
                    } else {
                        packs = new Pair<>(null, list);
                    }
                } else {
                    packs = new Pair<>("could not fetch sticker packs", null);
                }
            } catch (Exception e) {
                // Any exception thrown while fetching is turned into a failure pair carrying the
                // exception's message.
                packs = new Pair<>(e.getMessage(), null);
            }
            return packs;
        }

        @Override
        public void onPostExecute(Pair<String, ArrayList<Stickejs_md>> stickerPackListPair) {
            Stickerhome_acts activity = activityRef.get();
            if (activity != null) {
                // On failure this assigns null, and every onClick branch checks for that before
                // indexing.
                activity.packs = stickerPackListPair.second;
                activity.topPackLayout = activity.findViewById(R.id.pack_gif);
                activity.secondPackLayout = activity.findViewById(R.id.pack_second);

                // The featured views are looked up and made clickable before the failure check, so
                // they get listeners even when nothing was loaded.
                activity.topPackLayout.setOnClickListener(activity);
                activity.secondPackLayout.setOnClickListener(activity);

                activity.topPackName = activity.topPackLayout.findViewById(R.id.pack_name);
                activity.secondPackName = activity.secondPackLayout.findViewById(R.id.pack_name);

                activity.topPackSize = activity.topPackLayout.findViewById(R.id.pack_size);
                activity.secondPackSize = activity.secondPackLayout.findViewById(R.id.pack_size);

                final LinearLayout topPackThumbnails = activity.topPackLayout.findViewById(R.id.pack_thumbnails);
                final LinearLayout secondPackThumbnails = activity.secondPackLayout.findViewById(R.id.pack_thumbnails);

                // loading failed, nothing to show
                if (activity.packs == null) {
                    return;
                }

                // The top layout shows the pack at index 8 and the second layout the pack at index
                // 7, the same indices onClick opens for these two layouts.
                Stickejs_md pack = activity.packs.get(8);
                activity.topPackName.setText(pack.name);
                activity.topPackSize.setText(Formatter.formatShortFileSize(activity, pack.getTotalSize()));
                activity.addPackThumbnails(pack, topPackThumbnails);

                pack = activity.packs.get(7);
                activity.secondPackName.setText(pack.name);
                activity.secondPackSize.setText(Formatter.formatShortFileSize(activity, pack.getTotalSize()));
                activity.addPackThumbnails(pack, secondPackThumbnails);
            }
        }

    }

    /**
     * Fits thumbnails of the given dimension across the container and spreads the leftover width
     * as gaps. For example, a 600 px container with a 100 px dimension gives 6, capped to 5, and a
     * middle gap of (600 - 500) / 4 = 25 px. An unmeasured container (width 0) gives one thumbnail
     * and a negative gap, so no extra margin is added.
     */
    public final void addPackThumbnails(Stickejs_md pack, LinearLayout thumbnailContainer) {
        final int padding = getResources().getDimensionPixelSize(R.dimen.sticker_pack_thumbnail_padding);
        final int parentWidth = thumbnailContainer.getMeasuredWidth();
        int thumbnailCount = parentWidth / padding;
        thumbnailCount = Math.max(thumbnailCount, 1);
        thumbnailCount = Math.min(5, thumbnailCount);
        // Dividing by at least 1 avoids a division by zero when only one thumbnail fits.
        final int middleGap = (parentWidth - thumbnailCount * padding) / Math.max(thumbnailCount - 1, 1);

        // N is also bounded by the pack's sticker count, so a pack with 2 stickers shows 2
        // thumbnails even if 5 would fit.
        for (int i=0, N = Math.min(thumbnailCount, pack.getStickers().size()); i < N; i++) {
            // Inflating with the container as parent but without attaching gives
            // LinearLayout.LayoutParams that can be adjusted before addView.
            ImageView item = (ImageView) LayoutInflater.from(this).inflate(R.layout.stickerhome_list_item_thumbnail, thumbnailContainer, false);
            Glide.with(this)
                    .asGif()
                    .load(StickerUtils.getStickerUri(pack.identifier, pack.getStickers().get(i).imageFileName))
                    .into(item);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.getLayoutParams();
            final int decorWidth = layoutParams.leftMargin + layoutParams.rightMargin;
            // The item's own left and right margins already use part of the gap, so only the
            // remainder is added. With a 25 px gap and 5 px margins on each side, 15 px goes onto
            // the right margin.
            final int fillerGap = middleGap - decorWidth;
            // The last thumbnail gets no extra margin, so the row ends at the container's edge.
            if (!(i == N - 1) && fillerGap > 0) {
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin + fillerGap, layoutParams.bottomMargin);
                item.setLayoutParams(layoutParams);
            }
            thumbnailContainer.addView(item);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Analytics session tracking is paired with the same call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Always true below Android M. On newer versions a missing grant triggers a permission request
     * and returns false, so the current tap is dropped and a later tap succeeds once the
     * permission is granted.
     */
    public final boolean checkStoragePermission() {
        boolean havePermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, EXTERNAL_STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{EXTERNAL_STORAGE_PERMISSION},
                        EXTERNAL_PERMISSION_CONSTANT);
                havePermission = false;
            }
        }
        return havePermission;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pack_gif:
                if (packs != null && !packs.isEmpty() && packs.get(8) != null && checkStoragePermission()) {
                    Intent intent = new Intent(this, Giflistshow_acts.class);
                    intent.putExtra("show_up_button", false);
                    intent.putExtra("sticker_pack", packs.get(8));
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    // Passing 0 and 0 turns off the transition animation for the screen just
                    // started.
                    overridePendingTransition(0, 0);

                    // The interstitial is shown only when ads are enabled and it has finished
                    // loading, after the new screen has been started.
                    if (StickerUtils.isAdsEnabled(Stickerhome_acts.this)) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            adSource = "homeemojiative";
                            StickerUtils.logEvent(this, "adx_inter", "show", adSource);
                            interstitialAd.show();
                        }
                    }
                }
                break;
            case R.id.pack_emoji:
                if (packs != null && !packs.isEmpty() && packs.get(9) != null && checkStoragePermission()) {
                    Intent intent = new Intent(this, Likegif_acts.class);
                    intent.putExtra("show_up_button", false);
                    intent.putExtra("sticker_pack", packs.get(9));
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                    if (StickerUtils.isAdsEnabled(Stickerhome_acts.this)) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            adSource = "homeemoji";
                            StickerUtils.logEvent(this, "adx_inter", "show", adSource);
                            interstitialAd.show();
                        }
                    }
                }
                break;
            case R.id.pack_top:
                // The pack_top tile opens the pack at index 6, which the featured layouts do not
                // display.
                if (packs != null && !packs.isEmpty() && packs.get(6) != null && checkStoragePermission()) {
                    Intent intent = new Intent(this, Likegif_acts.class);
                    intent.putExtra("show_up_button", false);
                    intent.putExtra("sticker_pack", packs.get(6));
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                    if (StickerUtils.isAdsEnabled(Stickerhome_acts.this)) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            adSource = "homegif";
                            StickerUtils.logEvent(this, "adx_inter", "show", adSource);
                            interstitialAd.show();
                        }
                    }
                }
                break;
            case R.id.pack_second:
                // Uses the same pack index (7) that LoadPacksTask shows in this layout, so the
                // tile opens the pack its name and thumbnails describe.
                if (packs != null && !packs.isEmpty() && packs.get(7) != null && checkStoragePermission()) {
                    Intent intent = new Intent(this, Giflistshow_acts.class);
                    intent.putExtra("show_up_button", false);
                    intent.putExtra("sticker_pack", packs.get(7));
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    overridePendingTransition(0, 0);

                    if (StickerUtils.isAdsEnabled(Stickerhome_acts.this)) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            adSource = "homeemojiative";
                            StickerUtils.logEvent(this, "adx_inter", "show", adSource);
                            interstitialAd.show();
                        }
                    }
                }
                break;
        }
    }


}
