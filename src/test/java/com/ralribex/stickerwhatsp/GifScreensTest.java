/*
 * Drives the GIF screens end to end: the like grid, the pack's GIF list with its share dialog, and
 * the detail pager. Each test fetches the packs through the provider after reset and starts
 * screens with start. It then waits with idleUntil until rows are bound and Glide has set a
 * GifDrawable, because a tap before that acts on views that are not yet filled. Shares are
 * followed to the chooser intent, and the shared stream is compared byte for byte with the asset.
 */
package com.ralribex.stickerwhatsp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ralribex.stickerwhatsp.acts.Gifdetail_acts;
import com.ralribex.stickerwhatsp.acts.Giflistshow_acts;
import com.ralribex.stickerwhatsp.acts.Likegif_acts;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.ralribex.stickerwhatsp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GifScreensTest {
    private ArrayList<Stickejs_md> packs;

    @Before
    public void setUp() throws Exception {
        reset();
        // Fetched for each test after reset, so the sizes and the order come fresh from
        // contents.json.
        packs = packs();
    }

    /**
     * Waits twice: first for the row at position to be bound, then for its image view to receive a
     * decoded GIF.
     */
    private static ImageView loadedSticker(RecyclerView list, int position, int id) throws Exception {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        ImageView image = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        idleUntil(() -> image.getDrawable() instanceof GifDrawable);
        return image;
    }

    @Test
    public void likeGridHasThreeColumnsSizedByTypeAndOpensTheTappedSticker() throws Exception {
        grantStorage();
        Likegif_acts like = null;
        // Each pair is the screen's type extra and the dimension its cell width must take. The
        // last screen started is kept for the tap checks below.
        for (int[] type : new int[][]{{1, R.dimen.like_item_size_top}, {2, R.dimen.like_item_size_emoji}}) {
            like = start(Likegif_acts.class, packIntent(Likegif_acts.class, packs.get(6)).putExtra("type", type[0]));
            // Three columns, whatever the type.
            assertEquals(3, ((GridLayoutManager) like.recyclerView.getLayoutManager()).getSpanCount());
            ImageView image = loadedSticker(like.recyclerView, 1, R.id.sticker_image);
            assertEquals(like.getResources().getDimensionPixelSize(type[1]), image.getLayoutParams().width);
        }
        // The tapped position, 1, reaches the detail screen as posit, together with the same pack.
        like.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(Gifdetail_acts.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("posit", -1));
        assertEquals(packs.get(6).identifier, ((Stickejs_md) started.getParcelableExtra("sticker_pack")).identifier);
        // title_shadow works as the back control and finishes the screen.
        like.findViewById(R.id.title_shadow).performClick();
        assertTrue(like.isFinishing());
    }

    @Test
    public void refusedStorageShowsAToastAndStickerTapsWaitForIt() throws Exception {
        // Storage is not granted in this test, so both screens request it on start.
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        Activity[] screens = {start(Likegif_acts.class, packIntent(Likegif_acts.class, packs.get(9)).putExtra("type", 2)),
                start(Giflistshow_acts.class, packIntent(Giflistshow_acts.class, packs.get(8)))};
        for (Activity screen : screens) {
            // Both screens are expected to use request code 100 for storage.
            assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
            ShadowToast.reset();
            // Simulates the user refusing, by calling the screen's callback directly with a denied
            // result.
            screen.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("privilege grant failed", ShadowToast.getTextOfLatestToast());
            // The two screens keep their sticker grid under different ids.
            RecyclerView list = screen.findViewById(screen instanceof Likegif_acts ? R.id.likepop_recycler_view : R.id.sticker_list);
            // Clears earlier intents, so the loop below sees only what the tap started.
            shadowOf(app()).clearNextStartedActivities();
            loadedSticker(list, 0, R.id.sticker_image);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Anything the tap starts may only be another permission request; no share or detail
            // screen may open without storage.
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
                assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next.getAction());
            }
        }
        // No share dialog was shown on either screen.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gifListShowsThePackAndSharesTheTappedStickerToEachApp() throws Exception {
        grantStorage();
        Stickejs_md pack = packs.get(7);
        Giflistshow_acts list = start(Giflistshow_acts.class, packIntent(Giflistshow_acts.class, pack).putExtra("type", 3));
        assertEquals(pack.name, ((TextView) list.findViewById(R.id.pack_name)).getText().toString());
        assertEquals(pack.publisher, ((TextView) list.findViewById(R.id.author)).getText().toString());
        // The size label is the pack's summed sticker sizes in the platform's short format. For
        // example, stickers of 1200, 800 and 500 bytes show formatShortFileSize(2500).
        assertEquals(Formatter.formatShortFileSize(list, pack.getTotalSize()), ((TextView) list.findViewById(R.id.file_size)).getText().toString());
        // The GIF list uses four columns, against three in the like grid.
        assertEquals(4, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanCount());
        // The pack icon has to load as a GIF too.
        idleUntil(() -> ((ImageView) list.findViewById(R.id.sticker_pack_icon)).getDrawable() instanceof GifDrawable);
        View sticker = loadedSticker(list.recyclerView, 2, R.id.sticker_image);

        // Buttons and package names are parallel arrays: each button must send to the package at
        // the same index.
        int[] buttons = {R.id.share_to_whatsapp, R.id.share_to_facebook, R.id.share_to_messenger};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.facebook.orca"};
        for (int i = 0; i < buttons.length; i++) {
            // The dialog closes after each share, so the sticker is tapped again to reopen it.
            list.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            // The sticker at position 2 is expected to be the asset file 3.gif.
            assertSharedSticker(shadowOf(app()).getNextStartedActivity(), apps[i], pack.identifier + "/3.gif");
        }

        // The help button starts an ACTION_VIEW intent, and closelist finishes the screen.
        list.findViewById(R.id.askhelp).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
        list.findViewById(R.id.closelist).performClick();
        assertTrue(list.isFinishing());
    }

    /**
     * The chooser wraps an ACTION_SEND of one GIF to the app, streamed through the FileProvider from
     * a copy equal to the sticker in assets.
     */
    private static void assertSharedSticker(Intent chooser, String app, String asset) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app, send.getPackage());
        assertEquals("image/gif", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ralribex.stickerwhatsp.provider", stream.getAuthority());
        // Reads the shared URI through the content resolver, so the bytes come through the
        // FileProvider as the receiving app would get them.
        try (InputStream shared = app().getContentResolver().openInputStream(stream); InputStream original = app().getAssets().open(asset)) {
            assertArrayEquals(readAll(original), readAll(shared));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1.
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void pagerOpensAtTheTappedStickerWithArrowsAtTheEndsAndShares() throws Exception {
        Stickejs_md pack = packs.get(6);
        // Opens the pager at posit 1, the second sticker.
        Gifdetail_acts detail = start(Gifdetail_acts.class, packIntent(Gifdetail_acts.class, pack).putExtra("posit", 1));
        assertEquals(1, detail.viewPager.getCurrentItem());
        // The expected visibility of [previous, next] on each page: the first page hides previous,
        // the last hides next, and the middle one shows both, so the pack is expected to hold
        // three stickers.
        boolean[][] arrows = {{false, true}, {true, true}, {true, false}};
        for (int page = 0; page < 3; page++) {
            // instantiateItem returns the page's fragment, creating it if needed, so every page
            // can be checked without swiping.
            View view = ((Fragment) detail.pagerAdapter.instantiateItem(detail.viewPager, page)).getView();
            assertEquals(Arrays.toString(arrows[page]), Arrays.toString(new boolean[]{
                    view.findViewById(R.id.previous).getVisibility() == View.VISIBLE, view.findViewById(R.id.next).getVisibility() == View.VISIBLE}));
        }
        View current = ((Fragment) detail.pagerAdapter.instantiateItem(detail.viewPager, 1)).getView();
        // Sharing is tapped only once the GIF is shown on the current page.
        idleUntil(() -> ((ImageView) current.findViewById(R.id.sticker)).getDrawable() instanceof GifDrawable);
        current.findViewById(R.id.messanger).performClick();
        // Page 1 is expected to share 2.gif, the same one-based file naming as in the list.
        assertSharedSticker(shadowOf(app()).getNextStartedActivity(), "com.facebook.orca", pack.identifier + "/2.gif");
        // close_gifpreview finishes the screen.
        detail.findViewById(R.id.close_gifpreview).performClick();
        assertTrue(detail.isFinishing());
    }
}
