/*
 * Robolectric tests for the home activity. Each test resets shared state, starts the activity and
 * waits for its pack load to finish, then clicks tile views and reads what was started through the
 * application's shadow. The tests check the launcher and SDK set-up, tile contents, the
 * storage-permission gate in front of pack opening, the interstitial reload, a failed load and
 * thumbnail spacing. Expected values come from packs() in AppTestSupport, so tile indexes refer to
 * that list's order.
 */
package com.ralribex.stickerwhatsp;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.facebook.FacebookSdk;
import com.umeng.commonsdk.UMConfigure;
import com.ralribex.stickerwhatsp.acts.Giflistshow_acts;
import com.ralribex.stickerwhatsp.acts.Likegif_acts;
import com.ralribex.stickerwhatsp.acts.StickList_acts;
import com.ralribex.stickerwhatsp.acts.Stickerhome_acts;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.ralribex.stickerwhatsp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Returns only once loading has finished either way: packs stays null on failure and
     * topPackName is set on success, so callers never see a half-filled screen.
     */
    private Stickerhome_acts startHome() throws Exception {
        Stickerhome_acts home = start(Stickerhome_acts.class, new Intent(app(), Stickerhome_acts.class));
        idleUntil(() -> home.packs == null || home.topPackName != null);
        return home;
    }

    @Test
    public void startsTheLauncherWithTheApplicationsSdks() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(Stickerhome_acts.class.getName(), launch.getComponent().getClassName());
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("YOUR_FACEBOOK_APP_ID", FacebookSdk.getApplicationId());
    }

    @Test
    public void tilesShowPacksEightAndSevenWithTheirSizeAndThumbnails() throws Exception {
        Stickerhome_acts home = startHome();
        ArrayList<Stickejs_md> packs = packs();
        assertEquals(10, home.packs.size());
        // Each row pairs a tile view id with the packs() index that tile must display.
        int[][] tiles = {{R.id.pack_gif, 8}, {R.id.pack_second, 7}};
        for (int[] tile : tiles) {
            View layout = home.findViewById(tile[0]);
            Stickejs_md pack = packs.get(tile[1]);
            assertEquals(pack.name, ((TextView) layout.findViewById(R.id.pack_name)).getText().toString());
            assertEquals(Formatter.formatShortFileSize(home, pack.getTotalSize()), ((TextView) layout.findViewById(R.id.pack_size)).getText().toString());
            ViewGroup thumbnails = layout.findViewById(R.id.pack_thumbnails);
            assertEquals(3, thumbnails.getChildCount());
            // Thumbnails load asynchronously through Glide, so the test waits until the third slot
            // holds an animated GifDrawable instead of checking at once.
            idleUntil(() -> ((ImageView) thumbnails.getChildAt(2)).getDrawable() instanceof GifDrawable);
        }
        assertTrue(packs.get(8).getTotalSize() > 0);
    }

    @Test
    public void eachTileOpensItsPackOnceStorageIsGrantedThenShowsTheInterstitial() throws Exception {
        Stickerhome_acts home = startHome();
        home.findViewById(R.id.pack_gif).performClick();
        // Without storage granted, the first tap requests the permission with code 100 instead of
        // opening a pack. The shadow records that request as a started activity, and nothing else
        // follows it.
        assertEquals(100, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app()).getNextStartedActivity().getAction());
        assertNull(shadowOf(app()).getNextStartedActivity());

        grantStorage();
        // Each row is the tile id, the expected activity, the packs index and the expected int
        // "type" extra. The top and emoji tiles go to Likegif_acts, while the other two open
        // Giflistshow_acts.
        Object[][] tiles = {{R.id.pack_gif, Giflistshow_acts.class, 8, 3}, {R.id.pack_second, Giflistshow_acts.class, 7, 3},
                {R.id.pack_top, Likegif_acts.class, 6, 1}, {R.id.pack_emoji, Likegif_acts.class, 9, 2}};
        for (Object[] tile : tiles) {
            home.findViewById((Integer) tile[0]).performClick();
            Intent started = shadowOf(app()).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
            Stickejs_md pack = started.getParcelableExtra("sticker_pack");
            assertEquals(home.packs.get((Integer) tile[2]).identifier, pack.identifier);
            assertEquals(tile[3], started.getIntExtra("type", 0));
            // This is checked after every tap rather than once, so a reload missed after any
            // single tile fails here.
            assertTrue("the closed interstitial is requested again", home.interstitialAd.isLoaded());
        }
        // adSource keeps the value set by the last tap, which was the emoji tile.
        assertEquals("homeemoji", home.adSource);
    }

    @Test
    public void moreOpensTheListWithAllPacks() throws Exception {
        Stickerhome_acts home = startHome();
        home.findViewById(R.id.pack_more).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(StickList_acts.class.getName(), started.getComponent().getClassName());
        assertEquals("0", started.getStringExtra("type"));
        assertEquals(10, started.getParcelableArrayListExtra("funny_sticker_list_data").size());
    }

    @Test
    public void aFailedLoadLeavesTheTilesEmptyAndIgnoresTaps() throws Exception {
        Stickerhome_acts home = startHome();
        // The task holds the activity weakly. Clearing that reference makes doInBackground report
        // a fetch failure in the Pair's first slot.
        Stickerhome_acts.LoadPacksTask task = new Stickerhome_acts.LoadPacksTask(home);
        task.activityRef.clear();
        assertEquals("could not fetch sticker packs", task.doInBackground().first);
        task.activityRef = new java.lang.ref.WeakReference<>(home);
        // Feeds a failure result with no pack list straight to onPostExecute, which leaves the
        // tiles without packs.
        task.onPostExecute(new android.util.Pair<>("could not find any packs", null));
        // Storage is granted first so that an ignored tap cannot be blamed on the permission gate.
        grantStorage();
        for (int tile : new int[]{R.id.pack_gif, R.id.pack_top, R.id.pack_more}) {
            home.findViewById(tile).performClick();
        }
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void thumbnailsFillTheRowWithEvenGaps() throws Exception {
        Stickerhome_acts home = startHome();
        int size = home.getResources().getDimensionPixelSize(R.dimen.sticker_pack_thumbnail_padding);
        // Each row is the container width, the expected thumbnail count and the expected gap
        // between thumbnails. A zero width still yields one thumbnail with no gap.
        for (int[] row : new int[][]{{size * 2 + 10, 2, 10}, {size * 7, 3, size / 2}, {0, 1, 0}}) {
            LinearLayout container = new LinearLayout(home);
            // The container is measured first so the thumbnails are laid out against a known
            // width; the height is left unspecified.
            container.measure(View.MeasureSpec.makeMeasureSpec(row[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            home.addPackThumbnails(home.packs.get(8), container);
            assertEquals(row[1], container.getChildCount());
            for (int i = 0; i < row[1]; i++) {
                int gap = ((LinearLayout.LayoutParams) container.getChildAt(i).getLayoutParams()).rightMargin;
                // Only the gaps between thumbnails carry a right margin; the last thumbnail's
                // margin is always 0.
                assertEquals(i == row[1] - 1 ? 0 : row[2], gap);
            }
        }
    }
}
