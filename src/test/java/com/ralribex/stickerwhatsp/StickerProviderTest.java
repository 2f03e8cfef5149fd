/*
 * Tests the app's sticker content provider through the application's ContentResolver, using the
 * URI shapes WhatsApp uses. These cover metadata for all packs or one, the sticker list of a pack,
 * and raw sticker and tray files under stickers_asset. The tests also check that files outside a
 * pack and unknown paths are refused with exceptions.
 */
package com.ralribex.stickerwhatsp;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.util.Arrays;

import common.StickerUtils;

import static com.ralribex.stickerwhatsp.AppTestSupport.app;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StickerProviderTest {
    /**
     * All URIs are built on this authority, the same one the detail screen hands to WhatsApp.
     */
    private static final String BASE = "content://com.ralribex.stickerwhatsp.utils.provid.StickProviderwhs/";

    /**
     * Callers must close the returned cursor; the tests use try-with-resources for that.
     */
    private static Cursor query(String path) {
        return app().getContentResolver().query(Uri.parse(BASE + path), null, null, null, null);
    }

    @Test
    public void servesPacksTheirStickersAndFilesAsWhatsAppReadsThem() throws Exception {
        // The metadata cursor has one row per pack, with its columns in a fixed order that readers
        // index by position.
        try (Cursor packs = query("metadata")) {
            assertEquals(10, packs.getCount());
            assertEquals(Arrays.asList("sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon",
                    "android_play_store_link", "ios_app_download_link", "image_data_version", "whatsapp_will_not_cache_stickers"),
                    Arrays.asList(packs.getColumnNames()));
            packs.moveToFirst();
            assertEquals(Arrays.asList("static_1", "Happy Faces", "Ralribex", "tray.png",
                    "https://play.google.com/store/apps/details?id=com.ralribex.stickerwhatsp", "", "1", "0"),
                    Arrays.asList(packs.getString(0), packs.getString(1), packs.getString(2), packs.getString(3),
                            packs.getString(4), packs.getString(5), packs.getString(6), packs.getString(7)));
        }
        // A known identifier gives exactly one row, and an unknown one gives an empty cursor
        // rather than an error.
        try (Cursor one = query("metadata/gif_2"); Cursor none = query("metadata/nope")) {
            assertTrue(one.moveToFirst());
            assertEquals("Party GIFs", one.getString(1));
            assertEquals(1, one.getCount());
            assertEquals(0, none.getCount());
        }
        try (Cursor stickers = query("stickers/static_1")) {
            assertEquals(3, stickers.getCount());
            stickers.moveToFirst();
            assertEquals("1.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            // A sticker's emojis come back as one comma-separated string.
            assertEquals("\uD83D\uDE00,\uD83D\uDE04", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        ContentResolver resolver = app().getContentResolver();
        // Both files must match their asset lengths, so the provider serves the asset itself.
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(StickerUtils.getStickerUri("static_1", "1.webp"), "r");
             AssetFileDescriptor tray = resolver.openAssetFileDescriptor(Uri.parse(BASE + "stickers_asset/gif_1/tray.gif"), "r")) {
            assertEquals(app().getAssets().openFd("static_1/1.webp").getLength(), file.getLength());
            assertEquals(app().getAssets().openFd("gif_1/tray.gif").getLength(), tray.getLength());
        }
    }

    @Test
    public void refusesFilesOutsideAPackAndUnknownPaths() {
        // An unknown pack and a file missing from a known pack both raise FileNotFoundException.
        for (String path : new String[]{"stickers_asset/nope/1.webp", "stickers_asset/static_1/9.webp"}) {
            try {
                app().getContentResolver().openAssetFileDescriptor(Uri.parse(BASE + path), "r");
                fail(path);
            } catch (FileNotFoundException expected) {
            }
        }
        // An unmatched query path raises IllegalArgumentException instead of returning an empty
        // cursor.
        try {
            query("unknown");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
