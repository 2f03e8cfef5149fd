/*
 * Shows the details of one sticker pack passed in through the intent extras "sticker_pack" and
 * "isgif". It fills in the title, publisher, tray icon and total size, shows the stickers in a
 * grid, and hosts a banner ad when ads are allowed. The grid's column count is recomputed on
 * global layout from the list width. Each resume starts a background check whose result switches
 * between the add button and the installed indicator, and each pause cancels that check. A scroll
 * listener shows the scroll-to-top control whenever the list is scrolled away from the top.
 */
package com.ralribex.stickerwhatsp.acts;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.StickerUtils;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ralribex.stickerwhatsp.R;
import com.ralribex.stickerwhatsp.util.Stickejs_md;
import com.umeng.analytics.MobclickAgent;

import app.stickerpack.listeners.StickerDetailAdListener;
import app.stickerpack.listeners.StickerDetailHelpListener;
import app.stickerpack.listeners.StickerDetailSaveListener;
import app.stickerpack.listeners.StickerDetailCloseListener;
import app.sticker.AdConfig;
import ui.adapter.StickerGridAdapter;

import java.lang.ref.WeakReference;

public class StickerDetail_acts extends Basesticker_act {
    /**
     * Chooses how the tray icon is loaded (an animated GIF through Glide, or a plain URI) and is
     * also handed to the grid adapter.
     */
    public boolean isGif = false;

    public Stickejs_md stickerPack;

    public TextView titleView;
    public ImageView trayIcon;
    public TextView sizeView;
    public View addButton;
    public View installedView;
    public RecyclerView stickerList;
    public GridLayoutManager layoutManager;
    public StickerGridAdapter adapter;
    public CheckInstalledTask checkTask;
    public int spanCount;
    public TextView authorView;

    /**
     * Runs on every global layout pass of the sticker list, so the column count follows the list's
     * real width once it has been measured and after any size change.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Integer division drops the remainder: a 1000 px wide list with a 240 px image size
            // gives 4 columns.
            int newSpanCount = stickerList.getWidth() / stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
            // Only a changed count triggers a relayout and a full adapter refresh, because this
            // callback fires on many layout passes.
            if (spanCount != newSpanCount) {
                layoutManager.setSpanCount(newSpanCount);
                spanCount = newSpanCount;
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    };

    public View scrollTopButton;

    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StickerUtils.logEvent(this, "activity_show", "show", "stickdetail_act");
        setContentView(R.layout.act_stickerdetail);

        String adId = getString(R.string.facebook_ad_id);
        // The banner is built only when the ad id string is non-empty, either ad switch is on, and
        // AdConfig allows a request.
        if (!TextUtils.isEmpty(adId) && (StickerUtils.isAdsEnabled(this) || StickerUtils.isFacebookAdsEnabled(this))) {
            if (AdConfig.getInstance(this).allowRequest()) {
                // Destroys any earlier banner before a new one replaces it.
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                RelativeLayout adView_rl = findViewById(R.id.facebook_adView);
                adView = new AdView(this, adId, AdSize.BANNER_HEIGHT_50);
                adView.setAdListener(new StickerDetailAdListener(this));
                // Clearing the container first leaves only this banner in it.
                adView_rl.removeAllViews();
                adView_rl.addView(adView);
                adView.loadAd();
            }
        }

        // stickerPack is dereferenced unconditionally below, so the launching intent must carry a
        // "sticker_pack" parcelable.
        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        isGif = getIntent().getBooleanExtra("isgif", false);

        titleView = findViewById(R.id.detail_title);
        trayIcon = findViewById(R.id.tray_image);
        sizeView = findViewById(R.id.detail_size);
        addButton = findViewById(R.id.add_to_whatsapp_button);
        installedView = findViewById(R.id.added_to_whatsapp_button);
        // Starts with one column; layoutListener corrects the count once the list has a width.
        layoutManager = new GridLayoutManager(StickerDetail_acts.this, 1);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(layoutManager);
        authorView = findViewById(R.id.author);
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        stickerList.addOnScrollListener(scrollListener);
        scrollTopButton = findViewById(R.id.scroll_top);
        // The adapter is built once and reads isGif and stickerPack, so both extras must be read
        // before this point.
        if (adapter == null) {
            adapter = new StickerGridAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), stickerPack, isGif);
            stickerList.setAdapter(adapter);
        }
        authorView.setText(stickerPack.publisher);
        titleView.setText(stickerPack.name);
        if (!isGif) {
            trayIcon.setImageURI(StickerUtils.getStickerUri(stickerPack.identifier, stickerPack.trayImageFile));
        } else {
            Glide.with(this)
                    .asGif()
                    .load(StickerUtils.getStickerUri(stickerPack.identifier, stickerPack.trayImageFile))
                    .into(trayIcon);
        }

        findViewById(R.id.light_bulb).setOnClickListener(new StickerDetailHelpListener(this));

        sizeView.setText(Formatter.formatShortFileSize(this, stickerPack.getTotalSize()));
        addButton.setOnClickListener(new StickerDetailSaveListener(this));
        findViewById(R.id.close).setOnClickListener(new StickerDetailCloseListener(this));
    }

    /**
     * Static entry point that forwards to openLink on the given activity.
     */
    public static void launchLink(StickerDetail_acts activity, String link) {
        activity.openLink(link);
    }

    /**
     * Null or empty links are ignored; any other link is opened with an ACTION_VIEW intent.
     */
    public final void openLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling keeps a stale result from being applied while paused, since AsyncTask skips
        // onPostExecute for a cancelled task; onResume starts a fresh check.
        if (checkTask != null && !checkTask.isCancelled()) checkTask.cancel(true);

        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is built on each resume because an AsyncTask instance can be executed only
        // once.
        checkTask = new CheckInstalledTask(this);
        checkTask.execute(stickerPack);

        MobclickAgent.onResume(this);
    }

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateScrollButton(recyclerView);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateScrollButton(recyclerView);
        }

        public final void updateScrollButton(@NonNull RecyclerView recyclerView) {
            // Any vertical offset above zero means the list is away from the top. INVISIBLE keeps
            // the button's layout space.
            boolean visible = recyclerView.computeVerticalScrollOffset() > 0;
            if (scrollTopButton != null) scrollTopButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    };

    /**
     * Holds the activity only weakly, so a pending check does not keep a finished activity in
     * memory.
     */
    public static class CheckInstalledTask extends AsyncTask<Stickejs_md, Void, Boolean> {
        public final WeakReference<StickerDetail_acts> activityRef;

        public CheckInstalledTask(StickerDetail_acts activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public Boolean doInBackground(Stickejs_md... stickerPackList) {
            Stickejs_md stickerPack = stickerPackList[0];

            StickerDetail_acts activity = activityRef.get();
            // If the activity has already been collected, the result is reported as not added.
            if (activity == null) return false;

            String stickerPackId = stickerPack.identifier;
            boolean added = false;
            try {
                // The pack counts as added only when both packages report it installed. For
                // example, installed in one app but not the other gives false, and the add button
                // stays visible.
                if (StickerUtils.isAppInstalled("com.whatsapp", activity.getPackageManager())
                        || StickerUtils.isAppInstalled("com.whatsapp.w4b", activity.getPackageManager())) {
                    boolean addedToWhatsApp = StickerUtils.isPackInstalled(activity, stickerPackId, "com.whatsapp");
                    boolean addedToBusiness = StickerUtils.isPackInstalled(activity, stickerPackId, "com.whatsapp.w4b");
                    added = addedToWhatsApp && addedToBusiness;
                }
            } catch (Exception e) {
                // any failure counts as not added
            }
            return added;
        }

        @Override
        public void onPostExecute(Boolean added) {
            // onPostExecute runs on the main thread. The activity may be gone by then, and in that
            // case the result is dropped.
            StickerDetail_acts activity = activityRef.get();
            if (activity != null) {
                StickerDetail_acts.refreshInstalledOn(activity, added);
            }
        }
    }

    public static void refreshInstalledOn(StickerDetail_acts activity, Boolean added) {
        activity.showInstalledState(added);
    }

    /**
     * Exactly one of the add button and the installed indicator is visible after this call.
     */
    public final void showInstalledState(Boolean installed) {
        if (installed) {
            addButton.setVisibility(View.GONE);
            installedView.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            installedView.setVisibility(View.GONE);
        }
    }
}
