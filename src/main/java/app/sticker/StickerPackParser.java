/*
 * Reads a sticker-pack JSON document into a list of pack objects in a single forward pass of a
 * JsonReader. The top-level app-store link fields and the "sticker_packs" array may come in any
 * order, so the links are held in locals and copied onto every pack only after the outer object is
 * read. Each pack object is read key by key, and its nested "stickers" array becomes sticker
 * objects that hold an image file name and an emoji list. Unknown keys at every level are skipped,
 * so extra fields do not stop the parse.
 */
package app.sticker;

import android.support.annotation.NonNull;
import android.util.JsonReader;

import com.ralribex.stickerwhatsp.util.Stick_md;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerPackParser {

    /**
     * Returns an empty list when the document has no "sticker_packs" key. Every begin and end call
     * must match the actual JSON nesting, or the reader throws.
     */
    @NonNull
    public static List<Stickejs_md> parse(@NonNull JsonReader stickerPackReader) throws IOException {
        List<Stickejs_md> stickerPackList = new ArrayList<>();
        stickerPackReader.beginObject();
        String android_play_store_link = null;
        String ios_app_store_link = null;
        while (stickerPackReader.hasNext()) {
            String name = stickerPackReader.nextName();
            if ("android_play_store_link".equals(name)) {
                android_play_store_link = stickerPackReader.nextString();
            } else if ("ios_app_store_link".equals(name)) {
                ios_app_store_link = stickerPackReader.nextString();
            } else if ("sticker_packs".equals(name)) {
                stickerPackReader.beginArray();
                while (stickerPackReader.hasNext()) {
                    stickerPackReader.beginObject();
                    String identifier = null;
                    String packName = null;
                    String publisher = null;
                    String trayImage = null;
                    // When their keys are absent, image_data_version stays an empty string and
                    // avoid_cache stays false. Identifier, name, publisher and tray image stay
                    // null.
                    String image_data_version = "";

                    boolean avoid_cache = false;
                    // Stays null unless the pack has a "stickers" key, and that null is what
                    // setStickers receives.
                    List<Stick_md> list = null;
                    while (stickerPackReader.hasNext()) {
                        switch (stickerPackReader.nextName()) {
                            case "identifier":
                                identifier = stickerPackReader.nextString();
                                break;
                            case "name":
                                packName = stickerPackReader.nextString();
                                break;
                            case "publisher":
                                publisher = stickerPackReader.nextString();
                                break;
                            case "tray_image_file":
                                trayImage = stickerPackReader.nextString();
                                break;
                            case "stickers":
                                stickerPackReader.beginArray();
                                list = new ArrayList<>();
                                while (stickerPackReader.hasNext()) {
                                    stickerPackReader.beginObject();
                                    String imageFile = null;
                                    // A fresh emoji list is made for each sticker. A missing
                                    // "emojis" key leaves it empty, and a missing "image_file" key
                                    // leaves the file name null.
                                    List<String> emojis = new ArrayList<>(3);
                                    while (stickerPackReader.hasNext()) {
                                        String itemName = stickerPackReader.nextName();
                                        if ("image_file".equals(itemName)) {
                                            imageFile = stickerPackReader.nextString();
                                        } else if ("emojis".equals(itemName)) {
                                            stickerPackReader.beginArray();
                                            while (stickerPackReader.hasNext()) {
                                                emojis.add(stickerPackReader.nextString());
                                            }
                                            stickerPackReader.endArray();
                                        } else {
                                            // skipValue consumes a whole value, including nested
                                            // objects or arrays, so the reader stays aligned on
                                            // the next sticker key.
                                            stickerPackReader.skipValue();
                                        }
                                    }
                                    stickerPackReader.endObject();
                                    list.add(new Stick_md(imageFile, emojis));
                                }
                                stickerPackReader.endArray();
                                break;
                            case "image_data_version":
                                image_data_version = stickerPackReader.nextString();
                                break;
                            case "avoid_cache":
                                avoid_cache = stickerPackReader.nextBoolean();
                                break;
                            default:
                                stickerPackReader.skipValue();
                                break;
                        }
                    }
                    stickerPackReader.endObject();
                    // The pack is built only after endObject, so keys can arrive in any order. For
                    // example, "stickers" listed before "identifier" still yields both on the same
                    // pack.
                    Stickejs_md stickerPack = new Stickejs_md(identifier, packName, publisher, trayImage, image_data_version, avoid_cache);
                    stickerPack.setStickers(list);
                    stickerPackList.add(stickerPack);
                }
                stickerPackReader.endArray();
            } else {
                stickerPackReader.skipValue();
            }
        }
        stickerPackReader.endObject();
        // This runs after the outer endObject because the link fields may come after the
        // "sticker_packs" array. A link key missing from the document leaves null on every pack.
        for (Stickejs_md stickerPack : stickerPackList) {
            stickerPack.setAndroidPlayStoreLink(android_play_store_link);
            stickerPack.setIosAppStoreLink(ios_app_store_link);
        }
        return stickerPackList;
    }
}
