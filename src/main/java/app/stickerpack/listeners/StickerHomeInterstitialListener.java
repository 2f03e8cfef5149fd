/*
 * Interstitial listener for the home screen. It logs an adx_inter click when the ad sends the user
 * out of the app, naming the placement from the activity's adSource field, and requests a new ad
 * after each close. The remaining callbacks only defer to the base class.
 */
package app.stickerpack.listeners;

import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ralribex.stickerwhatsp.acts.Stickerhome_acts;
import common.StickerUtils;

public class StickerHomeInterstitialListener extends AdListener {
    public final Stickerhome_acts activity;

    public StickerHomeInterstitialListener(Stickerhome_acts activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        // StickerHomeOpenListener sets adSource to homebanner before showing; a null, empty or
        // unknown value also logs homebanner.
        if (!TextUtils.isEmpty(this.activity.adSource) && "homeemoji".equals(this.activity.adSource)) {
            StickerUtils.logEvent(this.activity, "adx_inter", "click", "homeemoji");
        } else if (!TextUtils.isEmpty(this.activity.adSource) && "homegif".equals(this.activity.adSource)) {
            StickerUtils.logEvent(this.activity, "adx_inter", "click", "homegif");
        } else if (!TextUtils.isEmpty(this.activity.adSource) && "homeemojiative".equals(this.activity.adSource)) {
            StickerUtils.logEvent(this.activity, "adx_inter", "click", "homeemojiative");
        } else {
            StickerUtils.logEvent(this.activity, "adx_inter", "click", "homebanner");
        }
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Reloading here gives the next isLoaded check a ready ad; interstitialAd must be non-null
        // by the time the ad closes.
        this.activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }
}
