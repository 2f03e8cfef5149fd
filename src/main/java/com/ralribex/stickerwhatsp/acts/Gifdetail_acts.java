/*
 * Full-screen pager that shows one preview page per sticker of a pack passed in the launching
 * intent, opening at the requested index. onCreate reads the pack and index, optionally places a
 * 50dp-high Facebook banner, then wires GifPagerAdapter, which builds each page from the shared
 * stickerPack field. onDestroy releases the banner, and pause and resume are reported to Umeng
 * analytics.
 */
package com.ralribex.stickerwhatsp.acts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import common.StickerUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ralribex.stickerwhatsp.R;
import com.ralribex.stickerwhatsp.util.Stickejs_md;
import com.umeng.analytics.MobclickAgent;

import app.sticker.AdConfig;
import app.stickerpack.listeners.GifDetailAdListener;
import ui.preview.StickerPreviewFragment;

public class Gifdetail_acts extends AppCompatActivity {
    public AdView adView;
    public GifPagerAdapter pagerAdapter;
    public int position;
    public Stickejs_md stickerPack;
    public ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The pack must be present, because getCount dereferences it as soon as the adapter is
        // attached.
        this.stickerPack = getIntent().getParcelableExtra("sticker_pack");
        this.position = getIntent().getIntExtra("posit", 0);
        setContentView(2131427379);
        String detailplacementId = getString(2131558475);
        // The banner is requested only when the placement string is non-empty, either ads flag is
        // on and AdConfig allows another request; otherwise the container stays as laid out.
        if (!TextUtils.isEmpty(detailplacementId) && (StickerUtils.isAdsEnabled(this) || StickerUtils.isFacebookAdsEnabled(this))) {
            if (AdConfig.getInstance(this).allowRequest()) {
                if (this.adView != null) {
                    this.adView.destroy();
                    this.adView = null;
                }
                RelativeLayout relativeLayout = findViewById(R.id.fb_gif_native);
                this.adView = new AdView(this, detailplacementId, AdSize.BANNER_HEIGHT_50);
                this.adView.setAdListener(new GifDetailAdListener(this));
                // The container is cleared first so this banner is its only child.
                relativeLayout.removeAllViews();
                relativeLayout.addView(this.adView);
                this.adView.loadAd();
            }
        }
        this.viewPager = findViewById(R.id.sticker_pager);
        this.pagerAdapter = new GifPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // Set after the adapter so the pager has pages to move to; a missing index extra opens
        // page 0.
        this.viewPager.setCurrentItem(this.position);
        findViewById(R.id.close_gifpreview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gifdetail_acts.this.finish();
            }
        });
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

    /**
     * FragmentStatePagerAdapter keeps only nearby fragments alive, so each page i is rebuilt on
     * demand from the pack and i through StickerPreviewFragment.newInstance.
     */
    public class GifPagerAdapter extends FragmentStatePagerAdapter {
        @Override
        public int getCount() {
            return Gifdetail_acts.this.stickerPack.stickers.size();
        }

        public GifPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return StickerPreviewFragment.newInstance(Gifdetail_acts.this.stickerPack, i);
        }
    }
}
