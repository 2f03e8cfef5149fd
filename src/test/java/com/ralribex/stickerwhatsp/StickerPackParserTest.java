/*
 * Unit tests for StickerPackParser reading pack JSON through android.util.JsonReader. Top-level
 * store links must reach every pack wherever they appear, and unknown or missing fields must not
 * break parsing.
 */
package com.ralribex.stickerwhatsp;

import android.util.JsonReader;

import com.ralribex.stickerwhatsp.util.Stickejs_md;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import app.sticker.StickerPackParser;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StickerPackParserTest {
    private static List<Stickejs_md> parse(String json) throws Exception {
        // Single quotes are turned into double quotes so the JSON fits in Java strings without
        // escaping.
        return StickerPackParser.parse(new JsonReader(new StringReader(json.replace('\'', '"'))));
    }

    @Test
    public void storeLinksReachEveryPackBeforeOrAfterThePacks() throws Exception {
        // The iOS link comes after the pack array, so the parser must apply it to packs it has
        // already read.
        List<Stickejs_md> packs = parse("{'android_play_store_link': 'play', 'sticker_packs': [{'identifier': 'a'}, {'identifier': 'b'}],"
                + " 'ios_app_store_link': 'ios'}");
        assertEquals(2, packs.size());
        for (Stickejs_md pack : packs) {
            assertEquals("play", pack.androidPlayStoreLink);
            assertEquals("ios", pack.iosAppStoreLink);
        }
    }

    @Test
    public void unknownKeysAreSkippedAndMissingFieldsKeepTheirDefaults() throws Exception {
        // Unknown keys carry nested objects and arrays, and sticker fields appear in varying order
        // and with gaps.
        List<Stickejs_md> packs = parse("{'extra': {'x': [1]}, 'sticker_packs': [{'identifier': 'a', 'license': ['x'],"
                + " 'stickers': [{'image_file': '1.webp', 'size': {'w': 1}, 'emojis': ['x', 'y']}, {'emojis': []}, {'image_file': '3.webp'}],"
                + " 'avoid_cache': true, 'name': 'A'}, {'identifier': 'b'}]}");
        Stickejs_md full = packs.get(0);
        assertEquals("A", full.name);
        assertTrue(full.avoidCache);
        // An absent image_data_version becomes an empty string, while an absent publisher stays
        // null.
        assertEquals("", full.imageDataVersion);
        assertNull(full.publisher);
        assertEquals(3, full.getStickers().size());
        assertEquals("1.webp", full.getStickers().get(0).imageFileName);
        assertEquals(java.util.Arrays.asList("x", "y"), full.getStickers().get(0).emojis);
        assertNull(full.getStickers().get(1).imageFileName);
        assertEquals(Collections.emptyList(), full.getStickers().get(2).emojis);
        // A pack with only an identifier keeps null stickers and a false avoid_cache.
        assertNull("a pack without stickers has none", packs.get(1).getStickers());
        assertFalse(packs.get(1).avoidCache);
    }
}
