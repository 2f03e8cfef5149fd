/*
 * Serves read-only pack data parsed once from assets/contents.json. query sends a URI through the
 * matcher and answers with pack rows or sticker rows built into in-memory cursors. openAssetFile
 * hands out descriptors for files inside a pack's asset folder, and getType names their MIME
 * types. The parsed list is loaded lazily on first use and shared by all later calls; every write
 * method refuses.
 */
package com.ralribex.stickerwhatsp.utils.provid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.JsonReader;

import com.ralribex.stickerwhatsp.util.Stick_md;
import com.ralribex.stickerwhatsp.util.Stickejs_md;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

import app.sticker.StickerPackParser;

/**
 * Serves the app's sticker packs from assets/contents.json to WhatsApp and to the app itself:
 * metadata (all packs or one), a pack's stickers, and the sticker and tray files from assets.
 */
public class StickProviderwhs extends ContentProvider {
    /**
     * StickerUtils builds every URI to this provider from this string, and it sends the string as
     * the authority query parameter in isPackInstalled.
     */
    public static final String AUTHORITY = "com.ralribex.stickerwhatsp.utils.provid.StickProviderwhs";

    /**
     * Codes that the matcher returns, one for each path shape. Any other URI yields NO_MATCH,
     * which query and getType reject and openAssetFile treats as not found.
     */
    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Null until getPacks first parses the file. After that, the same list answers every query.
     */
    private List<Stickejs_md> packs;

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "metadata", METADATA);
        matcher.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        matcher.addURI(AUTHORITY, "stickers/*", STICKERS);
        matcher.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
        return true;
    }

    /**
     * Synchronized so that two first calls on different threads parse only once and both get the
     * same list.
     */
    private synchronized List<Stickejs_md> getPacks() {
        if (packs == null) {
            try (JsonReader reader = new JsonReader(new InputStreamReader(getContext().getAssets().open("contents.json"), "UTF-8"))) {
                packs = StickerPackParser.parse(reader);
            } catch (IOException e) {
                // Turned into an unchecked exception, because query and openAssetFile cannot throw
                // IOException.
                throw new IllegalStateException("could not read contents.json", e);
            }
        }
        return packs;
    }

    /**
     * Linear search. If two packs share an identifier, the first one in contents.json wins.
     */
    private Stickejs_md findPack(String identifier) {
        for (Stickejs_md pack : getPacks()) {
            if (TextUtils.equals(pack.identifier, identifier)) {
                return pack;
            }
        }
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case METADATA:
                return packCursor(getPacks());
            case METADATA_SINGLE_PACK:
                Stickejs_md pack = findPack(uri.getLastPathSegment());
                // An unknown identifier gives an empty cursor with the usual columns rather than
                // an error.
                return packCursor(pack == null ? Collections.<Stickejs_md>emptyList() : Collections.singletonList(pack));
            case STICKERS:
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                Stickejs_md owner = findPack(uri.getLastPathSegment());
                // An unknown pack, or one whose sticker list was never set, gives a cursor with
                // columns but no rows.
                if (owner != null && owner.getStickers() != null) {
                    for (Stick_md sticker : owner.getStickers()) {
                        // Emojis are joined into one string separated by commas.
                        // StickerUtils.fetchStickers splits them back on the same character.
                        cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                    }
                }
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * StickerUtils.fetchStickerPacks reads these same column names back by name, so renaming one
     * here breaks it there.
     */
    private MatrixCursor packCursor(List<Stickejs_md> list) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "image_data_version", "whatsapp_will_not_cache_stickers"});
        for (Stickejs_md pack : list) {
            // The values must stay in the column order above. The flag is written as 1 or 0.
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                    pack.androidPlayStoreLink, pack.iosAppStoreLink, pack.imageDataVersion, pack.avoidCache ? 1 : 0});
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // The match is tested first, so segments.get(1) is reached only for a three-segment URI.
        // The pack check limits reads to the asset folders of known packs.
        if (matcher.match(uri) != STICKERS_ASSET || findPack(segments.get(1)) == null) {
            throw new FileNotFoundException("Not a sticker file: " + uri);
        }
        try {
            return getContext().getAssets().openFd(segments.get(1) + "/" + segments.get(2));
        } catch (IOException e) {
            // Converted because openAssetFile may only declare FileNotFoundException.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(@NonNull Uri uri) {
        switch (matcher.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // The type comes from the extension alone: .png and .gif are recognised, and any
                // other name is reported as image/webp.
                String file = uri.getLastPathSegment();
                if (file.endsWith(".png")) return "image/png";
                if (file.endsWith(".gif")) return "image/gif";
                return "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // The provider is read-only, so insert, delete and update all throw.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
