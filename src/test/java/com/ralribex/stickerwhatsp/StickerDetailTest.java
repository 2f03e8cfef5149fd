/*
 * Robolectric tests for the pack detail screen, opened with a pack from packs() through
 * packIntent. startDetail waits until the activity has chosen a grid span count. The tests cover
 * header text and grid width, the scroll-to-top button, help and close, and the animated tray of a
 * GIF pack. They also cover how the add and added buttons and the add action depend on which
 * WhatsApp apps, registered through WhatsAppWhitelist, report holding the pack.
 */
package com.ralribex.stickerwhatsp;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ralribex.stickerwhatsp.acts.StickerDetail_acts;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static com.ralribex.stickerwhatsp.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerDetailTest {
    private Stickejs_md pack;

    @Before
    public void setUp() throws Exception {
        reset();
        pack = packs().get(1);
    }

    private StickerDetail_acts startDetail(Intent intent) throws Exception {
        StickerDetail_acts detail = start(StickerDetail_acts.class, intent);
        // A positive spanCount shows that the grid columns have been computed.
        idleUntil(() -> detail.spanCount > 0);
        return detail;
    }

    private StickerDetail_acts startDetail() throws Exception {
        return startDetail(packIntent(StickerDetail_acts.class, pack));
    }

    @Test
    @Config(qualifiers = "w200dp-h320dp")
    public void showsThePackWithAGridAsWideAsTheListAndAScrollButton() throws Exception {
        StickerDetail_acts detail = startDetail();
        assertEquals(pack.name, ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertEquals(pack.publisher, ((TextView) detail.findViewById(R.id.author)).getText().toString());
        assertEquals(Formatter.formatShortFileSize(detail, pack.getTotalSize()), ((TextView) detail.findViewById(R.id.detail_size)).getText().toString());
        // Columns are the list width divided by the sticker image size; at w200dp that comes to 2.
        int columns = detail.stickerList.getWidth() / detail.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        assertEquals(2, columns);
        assertEquals(columns, ((GridLayoutManager) detail.stickerList.getLayoutManager()).getSpanCount());
        assertEquals(3, detail.stickerList.getAdapter().getItemCount());

        View scrollTop = detail.findViewById(R.id.scroll_top);
        // The scroll-to-top button stays invisible at the top and shows once the list has moved
        // down 40 pixels.
        assertEquals(View.INVISIBLE, scrollTop.getVisibility());
        detail.stickerList.scrollBy(0, 40);
        assertEquals(View.VISIBLE, scrollTop.getVisibility());

        detail.findViewById(R.id.light_bulb).performClick();
        Intent help = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // Only the document prefix is checked, not the full help address.
        assertTrue(help.getDataString().startsWith("https://docs.google.com/document/"));
        detail.findViewById(R.id.close).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aGifPackLoadsItsAnimatedTray() throws Exception {
        StickerDetail_acts detail = startDetail(packIntent(StickerDetail_acts.class, packs().get(6)).putExtra("isgif", true));
        idleUntil(() -> ((ImageView) detail.findViewById(R.id.tray_image)).getDrawable() instanceof GifDrawable);
    }

    @Test
    public void eachResumeShowsAddedOnlyWhenBothAppsHoldThePack() throws Exception {
        StickerDetail_acts detail = startDetail();
        View add = detail.findViewById(R.id.add_to_whatsapp_button);
        View added = detail.findViewById(R.id.added_to_whatsapp_button);
        // With no WhatsApp app present, the add button shows and the added button is gone.
        idleUntil(() -> add.getVisibility() == View.VISIBLE && added.getVisibility() == View.GONE);

        // The boolean says whether this app reports the pack as added; here only the consumer app
        // holds it.
        WhatsAppWhitelist whatsApp = WhatsAppWhitelist.register("com.whatsapp", true);
        // The state is rechecked on every resume, so pausing and resuming triggers a new query.
        resume(detail);
        idleUntil(() -> whatsApp.lastQuery != null);
        // The query carries the pack identifier and this app's provider authority.
        assertEquals(pack.identifier, whatsApp.lastQuery.getQueryParameter("identifier"));
        assertEquals("com.ralribex.stickerwhatsp.utils.provid.StickProviderwhs", whatsApp.lastQuery.getQueryParameter("authority"));
        assertEquals(View.VISIBLE, add.getVisibility());

        // Once the business app holds the pack too, the next resume swaps to the added button.
        WhatsAppWhitelist.register("com.whatsapp.w4b", true);
        resume(detail);
        idleUntil(() -> added.getVisibility() == View.VISIBLE && add.getVisibility() == View.GONE);
    }

    /**
     * Pause comes before resume so the activity goes through a full resume cycle.
     */
    private static void resume(StickerDetail_acts detail) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
    }

    @Test
    public void addAsksTheAppThatLacksThePackOrLetsTheUserChoose() throws Exception {
        StickerDetail_acts detail = startDetail();
        View add = detail.findViewById(R.id.add_to_whatsapp_button);
        add.performClick();
        assertNull("no WhatsApp, nothing to ask", shadowOf(app()).getNextStartedActivity());

        WhatsAppWhitelist whatsApp = WhatsAppWhitelist.register("com.whatsapp", false);
        add.performClick();
        // When no installed app holds the pack, the enable intent goes through a chooser with
        // request code 200.
        ShadowActivity.IntentForResult chooser = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(200, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent enable = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals(pack.identifier, enable.getStringExtra("sticker_pack_id"));
        assertEquals(pack.name, enable.getStringExtra("sticker_pack_name"));
        assertEquals("com.ralribex.stickerwhatsp.utils.provid.StickProviderwhs", enable.getStringExtra("sticker_pack_authority"));

        // Now only the consumer app holds the pack, so the intent targets the business app
        // directly, with the same request code.
        whatsApp.added = true;
        add.performClick();
        ShadowActivity.IntentForResult targeted = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(200, targeted.requestCode);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", targeted.intent.getAction());
        assertEquals("com.whatsapp.w4b", targeted.intent.getPackage());
    }
}
