/*
 * Checks ad gating and analytics on the real screens under Robolectric. RecordingMobclickAgent
 * shadows the analytics agent, so every event lands as a string in its calls list. AdConfig's
 * stored request time decides whether a screen may request ads, so the tests write that value
 * directly through AdConfig.editor to step across the five-second limit. reset runs before each
 * test, so no AdConfig or Glide state carries over from another test.
 */
package com.ralribex.stickerwhatsp;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.ralribex.stickerwhatsp.acts.Giflistshow_acts;
import com.ralribex.stickerwhatsp.acts.Likegif_acts;
import com.ralribex.stickerwhatsp.acts.StickList_acts;
import com.ralribex.stickerwhatsp.acts.Stickerhome_acts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.sticker.AdConfig;
import app.stickerpack.listeners.LikeAdListener;
import app.stickerpack.listeners.ListAdListener;
import app.stickerpack.listeners.ListInterstitialAdListener;
import app.stickerpack.listeners.StickerHomeInterstitialListener;

import static com.ralribex.stickerwhatsp.AppTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMobclickAgent.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsAndAnalyticsTest {
    @Before
    public void setUp() throws Exception {
        // Drops AdConfig's, Glide's and FileProvider's statics, so each test sees a fresh process.
        reset();
    }

    private static Intent listIntent() throws Exception {
        // The list screen gets type "0" and every pack, read through the real provider.
        return new Intent(app(), StickList_acts.class).putExtra("type", "0").putParcelableArrayListExtra("funny_sticker_list_data", packs());
    }

    @Test
    public void adConfigAllowsOneRequestPerFiveSeconds() {
        AdConfig config = AdConfig.getInstance(app());
        // With nothing stored, the first call is allowed. The immediate refusal that follows shows
        // that the allowed call stored its time.
        assertTrue("nothing stored yet", config.allowRequest());
        assertFalse(config.allowRequest());
        // Each pair is an age in milliseconds and a flag for whether a request should be allowed.
        // 4900 ms ago is refused and 5100 ms ago is allowed, which brackets the five-second limit.
        for (long[] age : new long[][]{{4900, 0}, {5100, 1}}) {
            // Backdates the stored time. apply updates the in-memory preferences at once, so
            // allowRequest sees the value straight away.
            AdConfig.editor.putLong("lastime", System.currentTimeMillis() - age[0]).apply();
            assertEquals(age[1] == 1, config.allowRequest());
        }
    }

    @Test
    public void aBannerIsRequestedOnceAcrossScreensWithinFiveSecondsAndReported() throws Exception {
        // No request time is stored yet, so the home screen may request its banner.
        Stickerhome_acts home = start(Stickerhome_acts.class, new Intent(app(), Stickerhome_acts.class));
        ViewGroup homeBanner = home.findViewById(R.id.facebook_adView);
        // The banner view is added as the container's first child.
        assertTrue(homeBanner.getChildAt(0) instanceof AdView);
        assertTrue(RecordingMobclickAgent.calls.contains("fb_banner {show=home_act}"));

        StickList_acts list = start(StickList_acts.class, listIntent());
        // Started straight after home, inside the five seconds, so no banner is added.
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.fb_gif_native)).getChildCount());

        // Backdating by 5001 ms lets the next list screen request again.
        AdConfig.editor.putLong("lastime", System.currentTimeMillis() - 5001).apply();
        list = start(StickList_acts.class, listIntent());
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.fb_gif_native)).getChildCount());
        assertTrue(RecordingMobclickAgent.calls.contains("fb_banner {show=sticklist_act}"));

        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("ads_enabled", false).putBoolean("facebook_ads_enabled", false).apply();
        // A stored time of 0 would allow a request, so only the switches can explain the missing
        // ads below.
        AdConfig.editor.putLong("lastime", 0).apply();
        list = start(StickList_acts.class, listIntent());
        assertEquals("both switches off", 0, ((ViewGroup) list.findViewById(R.id.fb_gif_native)).getChildCount());
        // With ads off, the interstitial is never created, so the field stays null.
        assertNull(list.interstitialAd);
    }

    @Test
    public void screensReportTheirShowAndSessionAndAPackTapShowsTheInterstitial() throws Exception {
        StickList_acts list = start(StickList_acts.class, listIntent());
        // Waits until the pack list has loaded in the background and bound its first row.
        idleUntil(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertTrue(RecordingMobclickAgent.calls.contains("activity_show {show=sticklist_act}"));
        assertTrue(RecordingMobclickAgent.calls.contains("onResume StickList_acts"));
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a pack shows the interstitial, which is recorded as an adx_inter show under the
        // screen's label.
        assertTrue(RecordingMobclickAgent.calls.contains("adx_inter {show=sticklist_act}"));
        // Passes only if a new ad was requested after the shown one closed.
        assertTrue("reloaded when closed", list.interstitialAd.isLoaded());
        // A separate instance is built and paused, so the session end is recorded as onPause.
        Robolectric.buildActivity(StickList_acts.class, listIntent()).setup().pause();
        assertTrue(RecordingMobclickAgent.calls.contains("onPause StickList_acts"));
    }

    @Test
    public void interstitialClicksAreReportedUnderTheirScreen() throws Exception {
        Stickerhome_acts home = start(Stickerhome_acts.class, new Intent(app(), Stickerhome_acts.class));
        AdListener homeListener = new StickerHomeInterstitialListener(home);
        // Pairs of adSource and the expected label. The three known sources are logged under their
        // own names, and any other value or null falls back to homebanner.
        String[][] sources = {{"homeemoji", "homeemoji"}, {"homegif", "homegif"}, {"homeemojiative", "homeemojiative"},
                {"other", "homebanner"}, {null, "homebanner"}};
        for (String[] source : sources) {
            home.adSource = source[0];
            // Calls the callback directly, as the ads library would on a click.
            homeListener.onAdLeftApplication();
            assertEquals("adx_inter {click=" + source[1] + "}", last());
        }
        // Granted before the like and GIF list screens start, since they ask for storage.
        grantStorage();
        StickList_acts list = start(StickList_acts.class, listIntent());
        Likegif_acts like = start(Likegif_acts.class, packIntent(Likegif_acts.class, packs().get(6)));
        Giflistshow_acts gifs = start(Giflistshow_acts.class, packIntent(Giflistshow_acts.class, packs().get(7)));
        // Each row holds a listener built on a started screen, that screen's interstitial, and the
        // label its clicks must carry.
        Object[][] screens = {{new ListInterstitialAdListener(list), list.interstitialAd, "sticklist_act"},
                {new LikeAdListener(like), like.interstitialAd, "likegifshare_act"}, {new ListAdListener(gifs), gifs.interstitialAd, "giflistshare_act"}};
        for (Object[] screen : screens) {
            ((AdListener) screen[0]).onAdLeftApplication();
            assertEquals("adx_inter {click=" + screen[2] + "}", last());
            InterstitialAd ad = (InterstitialAd) screen[1];
            ad.show();
            // isLoaded after show shows that a new request followed the close.
            assertTrue("the next one is requested on close", ad.isLoaded());
        }
    }

    private static String last() {
        // The newest recorded event, for example "adx_inter {click=homegif}".
        return RecordingMobclickAgent.calls.get(RecordingMobclickAgent.calls.size() - 1);
    }
}
