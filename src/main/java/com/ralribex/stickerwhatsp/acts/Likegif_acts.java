/*
 * Grid screen that shows a sticker pack passed in the intent in three columns, with item
 * dimensions chosen by an integer type extra. On creation it logs a show event and starts loading
 * an interstitial when ads are enabled. It places a Facebook banner under the same conditions as
 * the other screens and asks for storage write permission on API 23 and above.
 * onRequestPermissionsResult reports a refusal with a toast, onDestroy releases the banner, and
 * pause and resume go to Umeng analytics.
 */
package com.ralribex.stickerwhatsp.acts;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import common.StickerUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralribex.stickerwhatsp.R;
import com.ralribex.stickerwhatsp.util.Stickejs_md;
import com.umeng.analytics.MobclickAgent;

import app.stickerpack.listeners.LikeGifItemCallback;
import app.stickerpack.listeners.LikeGifCloseListener;
import app.stickerpack.listeners.LikeAdListener;
import app.stickerpack.listeners.LikeGifAdListener;
import ui.adapter.StickerAdapter;
import app.sticker.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class Likegif_acts extends AppCompatActivity {
    public StickerAdapter adapter;
    public InterstitialAd interstitialAd;
    public RecyclerView recyclerView;
    public Stickejs_md stickerPack;
    public int type;
    public AdView adView;

    /**
     * Static entry for listener classes; it forwards to checkStoragePermission, which may start a
     * permission request.
     */
    public static boolean checkStoragePermissionOf(Likegif_acts likegifActs) {
        return likegifActs.checkStoragePermission();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StickerUtils.logEvent(this, "activity_show", "show", "likegif_act");
        if (StickerUtils.isAdsEnabled(this)) {
            if (this.interstitialAd != null) {
                this.interstitialAd = null;
            }
            this.interstitialAd = new InterstitialAd(this);
            String adUnitId = getString(2131558441);
            // An empty unit id leaves the interstitial created but never set up or loaded.
            if (adUnitId != null && !TextUtils.isEmpty(adUnitId)) {
                this.interstitialAd.setAdUnitId(adUnitId);
                this.interstitialAd.setAdListener(new LikeAdListener(this));
                this.interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        // The layout must be set before the banner container is looked up below.
        setContentView(2131427383);
        String likefacebookplacementId = getString(2131558475);
        // The banner needs a non-empty placement, either ads flag on and AdConfig allowing another
        // request; the container is cleared so the new banner is its only child.
        if (!TextUtils.isEmpty(likefacebookplacementId) && (StickerUtils.isAdsEnabled(this) || StickerUtils.isFacebookAdsEnabled(this))) {
            if (AdConfig.getInstance(this).allowRequest()) {
                if (this.adView != null) {
                    this.adView.destroy();
                    this.adView = null;
                }
                RelativeLayout relativeLayout = findViewById(R.id.fb_gif_native);
                this.adView = new AdView(this, likefacebookplacementId, AdSize.BANNER_HEIGHT_50);
                this.adView.setAdListener(new LikeGifAdListener(this));
                relativeLayout.removeAllViews();
                relativeLayout.addView(this.adView);
                this.adView.loadAd();
            }
        }
        // The request result is not waited for, and the grid is built either way.
        checkStoragePermission();
        this.stickerPack = getIntent().getParcelableExtra("sticker_pack");
        // A missing type extra counts as 1.
        this.type = getIntent().getIntExtra("type", 1);
        this.recyclerView = findViewById(R.id.likepop_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Type 1 takes the first dimension of each pair and any other value takes the second; for
        // example, type 2 sizes items with 2131099808 and 2131099810.
        this.adapter = new StickerAdapter(this, this.stickerPack, this.type == 1 ? getResources().getDimensionPixelSize(2131099809) : getResources().getDimensionPixelSize(2131099808), this.type == 1 ? getResources().getDimensionPixelSize(2131099811) : getResources().getDimensionPixelSize(2131099810), new LikeGifItemCallback(this));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        findViewById(R.id.title_shadow).setOnClickListener(new LikeGifCloseListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the banner on exit releases the ad view together with the activity.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Integer> refused = new ArrayList<>();
        // Any grant result other than granted counts as refused, and one toast covers all
        // refusals.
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

    /**
     * Returns true below API 23 or when the permission is already held. Otherwise it starts a
     * request with code 100, which onRequestPermissionsResult answers, and returns false.
     */
    public final boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        return false;
    }
}
