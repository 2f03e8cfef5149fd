/*
 * Activity that lists sticker packs received as a parcelable list, built on Basesticker_act so it
 * inherits the WhatsApp enable flow. It loads an interstitial and a Facebook banner under the same
 * ad checks as the other screens. Only when the type extra is "0" does it show the first six packs
 * in a vertical list. A global layout listener and a click listener are attached after the adapter
 * exists, and updateColumnCount sizes each pack's preview row from the measured width of the first
 * visible row.
 */
package com.ralribex.stickerwhatsp.acts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import common.StickerUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralribex.stickerwhatsp.R;
import com.ralribex.stickerwhatsp.util.Stickejs_md;
import com.umeng.analytics.MobclickAgent;

import app.stickerpack.listeners.StickListLayoutListener;
import app.stickerpack.listeners.StickListItemListener;
import app.stickerpack.listeners.StickListAdListener;
import app.stickerpack.listeners.ListInterstitialAdListener;
import ui.adapter.PackAdapter;
import app.sticker.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class StickList_acts extends Basesticker_act {
    /**
     * An anonymous implementation that overrides nothing, handed to PackAdapter as its host.
     */
    public PackAdapter.PackAdapterHost listener = new PackAdapter.PackAdapterHost() {};
    public PackAdapter adapter;
    public AdView adView;
    public LinearLayoutManager layoutManager;
    public InterstitialAd interstitialAd;
    public RecyclerView recyclerView;
    public ArrayList<Stickejs_md> stickerPacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StickerUtils.logEvent(this, "activity_show", "show", "sticklist_act");
        if (StickerUtils.isAdsEnabled(this)) {
            if (this.interstitialAd != null) {
                this.interstitialAd = null;
            }
            this.interstitialAd = new InterstitialAd(this);
            String adUnitId = getString(2131558441);
            if (adUnitId != null && !TextUtils.isEmpty(adUnitId)) {
                this.interstitialAd.setAdUnitId(adUnitId);
                this.interstitialAd.setAdListener(new ListInterstitialAdListener(this));
                this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        setContentView(2131427357);
        String facebookplacementId = getString(2131558475);
        if (!TextUtils.isEmpty(facebookplacementId) && (StickerUtils.isAdsEnabled(this) || StickerUtils.isFacebookAdsEnabled(this))) {
            if (AdConfig.getInstance(this).allowRequest()) {
                if (this.adView != null) {
                    this.adView.destroy();
                    this.adView = null;
                }
                RelativeLayout relativeLayout = findViewById(R.id.fb_gif_native);
                this.adView = new AdView(this, facebookplacementId, AdSize.BANNER_HEIGHT_50);
                this.adView.setAdListener(new StickListAdListener(this));
                relativeLayout.removeAllViews();
                relativeLayout.addView(this.adView);
                this.adView.loadAd();
            }
        }
        this.recyclerView = findViewById(R.id.sticker_list_recycler_view);
        this.stickerPacks = getIntent().getParcelableArrayListExtra("funny_sticker_list_data");
        findViewById(R.id.title_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StickList_acts.this.finish();
            }
        });
        // Comparing from the literal keeps a missing type extra from throwing; any other value
        // leaves the list with no adapter or layout manager.
        if ("0".equals(getIntent().getStringExtra("type"))) {
            // Needs at least six packs in the extra, or subList throws IndexOutOfBoundsException;
            // the sublist is a view over stickerPacks, not a copy.
            List<Stickejs_md> subList = this.stickerPacks.subList(0, 6);
            this.adapter = new PackAdapter(subList, this.listener);
            this.recyclerView.setAdapter(this.adapter);
            this.layoutManager = new LinearLayoutManager(this);
            this.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.recyclerView.setLayoutManager(this.layoutManager);
            // Registered only in this branch, after adapter and layoutManager exist.
            this.recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new StickListLayoutListener(this));
            this.adapter.setOnClickListener(new StickListItemListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    // Fits as many previews (at most 5) into the first visible row and spreads the rest as spacing
    public static void updateColumnCount(StickList_acts activity) {
        int previewSize = activity.getResources().getDimensionPixelSize(2131099880);
        // The holder can be null when the first visible row is not bound yet, such as before the
        // first layout, and then nothing changes.
        PackAdapter.PackHolder packHolder = (PackAdapter.PackHolder) activity.recyclerView.findViewHolderForAdapterPosition(activity.layoutManager.findFirstVisibleItemPosition());
        if (packHolder != null) {
            int measuredWidth = packHolder.previewContainer.getMeasuredWidth();
            // Columns are the width divided by the preview size, kept within 1 to 5; for example,
            // a 700px row with 180px previews gives 700/180 = 3 columns and (700 - 540) / 2 = 80px
            // of spacing.
            int columns = Math.min(5, Math.max(measuredWidth / previewSize, 1));
            // Dividing by at least 1 avoids division by zero when only one column fits.
            activity.adapter.setPreviewLayout(columns, (measuredWidth - (previewSize * columns)) / Math.max(columns - 1, 1));
        }
    }
}
