/*
 * Static helpers shared by the screens and tests. fetchStickerPacks reads pack rows from
 * StickProviderwhs through the ContentResolver, then that pack's sticker rows, then opens every
 * sticker file to learn its size, so one call touches every file on the caller's thread. Sticker
 * URIs are built here from the provider's authority. getGifFile copies a sticker out of assets for
 * sharing, and the switches and the install checks read state kept outside the provider.
 */
package common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.ralribex.stickerwhatsp.util.Stick_md;
import com.ralribex.stickerwhatsp.util.Stickejs_md;
import com.ralribex.stickerwhatsp.utils.provid.StickProviderwhs;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics, ad switches, pack loading through the app's own provider, sticker URIs and files, and
 * the checks against WhatsApp and WhatsApp Business.
 */
public final class StickerUtils {
    private StickerUtils() {
    }

    /**
     * Reports an event to Umeng analytics, with the action as attribute and the label as its value.
     */
    public static void logEvent(Context context, String event, String action, String label) {
        // A single-entry map. For example, logEvent(ctx, "adx_inter", "click", "sticklist_act")
        // sends event adx_inter with {click=sticklist_act}, which the tests record as "adx_inter
        // {click=sticklist_act}".
        Map<String, String> attributes = new HashMap<>();
        attributes.put(action, label);
        MobclickAgent.onEvent(context, event, attributes);
    }

    /**
     * The Google ads switch, kept in the default SharedPreferences beside AdConfig's state; on
     * unless turned off.
     */
    public static boolean isAdsEnabled(Context context) {
        // Defaults to true because the key is absent on a fresh install, so ads run until
        // something stores false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ads_enabled", true);
    }

    /**
     * The Facebook ads switch, kept like the Google one.
     */
    public static boolean isFacebookAdsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("facebook_ads_enabled", true);
    }

    /**
     * Reads every pack from the app's provider, each sticker with the size of its file.
     */
    public static ArrayList<Stickejs_md> fetchStickerPacks(Context context) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<Stickejs_md> packs = new ArrayList<>();
        // No projection or selection is passed; the provider ignores them anyway and returns every
        // pack.
        try (Cursor cursor = resolver.query(providerUri("metadata"), null, null, null, null)) {
            // The resolver returns null when it cannot reach the provider. That is turned into
            // IOException so callers handle it like a file error.
            if (cursor == null) {
                throw new IOException("could not fetch from content provider " + StickProviderwhs.AUTHORITY);
            }
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so their order in the provider does not matter.
                // An absent column throws IllegalArgumentException.
                Stickejs_md pack = new Stickejs_md(text(cursor, "sticker_pack_identifier"), text(cursor, "sticker_pack_name"),
                        text(cursor, "sticker_pack_publisher"), text(cursor, "sticker_pack_icon"), text(cursor, "image_data_version"),
                        cursor.getInt(cursor.getColumnIndexOrThrow("whatsapp_will_not_cache_stickers")) == 1);
                pack.setAndroidPlayStoreLink(text(cursor, "android_play_store_link"));
                pack.setIosAppStoreLink(text(cursor, "ios_app_download_link"));
                // One more provider query per pack, plus one descriptor per sticker in
                // fetchStickers.
                pack.setStickers(fetchStickers(resolver, pack.identifier));
                packs.add(pack);
            }
        }
        return packs;
    }

    private static List<Stick_md> fetchStickers(ContentResolver resolver, String identifier) throws IOException {
        List<Stick_md> stickers = new ArrayList<>();
        try (Cursor cursor = resolver.query(providerUri("stickers", identifier), null, null, null, null)) {
            // A null cursor here is treated as a pack with no stickers, unlike the metadata query
            // above, which throws.
            while (cursor != null && cursor.moveToNext()) {
                // Splits the string of emojis that the provider joined with commas. An empty
                // string yields a fixed-size list holding one empty entry.
                Stick_md sticker = new Stick_md(text(cursor, "sticker_file_name"), Arrays.asList(text(cursor, "sticker_emoji").split(",")));
                // Opens the file through the provider rather than straight from assets, so the
                // size matches what the provider serves. The descriptor is closed right after its
                // length is read.
                try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(getStickerUri(identifier, sticker.imageFileName), "r")) {
                    // This is where every sticker's size comes from; getTotalSize sums these
                    // values.
                    sticker.setSize(file.getLength());
                }
                stickers.add(sticker);
            }
        }
        return stickers;
    }

    /**
     * Throws IllegalArgumentException when the column is absent instead of reading index -1.
     */
    private static String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * The provider URI of a sticker or tray file of a pack.
     */
    public static Uri getStickerUri(String identifier, String fileName) {
        return providerUri("stickers_asset", identifier, fileName);
    }

    private static Uri providerUri(String... path) {
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(StickProviderwhs.AUTHORITY);
        for (String segment : path) {
            builder.appendPath(segment);
        }
        return builder.build();
    }

    /**
     * Copies a sticker of a pack to the cache folder that the FileProvider shares, and returns the
     * copy.
     */
    public static File getGifFile(Context context, String identifier, String fileName) {
        // The path is <cache>/share/<identifier>/<fileName>. Each call overwrites any earlier copy
        // of the same sticker.
        File file = new File(new File(new File(context.getCacheDir(), "share"), identifier), fileName);
        // If the folder cannot be made, opening the output stream below fails and ends as
        // IllegalStateException.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(identifier + "/" + fileName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies 8192 bytes at a time until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Unchecked, so callers need no try block. A missing asset ends up here too.
            throw new IllegalStateException("could not copy sticker " + fileName, e);
        }
        return file;
    }

    public static boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            // An installed but disabled app counts as absent. An unknown package throws
            // NameNotFoundException, which is caught below.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks the app's whitelist provider whether it holds the pack; an absent app or no answer means
     * not added.
     */
    public static boolean isPackInstalled(Context context, String identifier, String packageName) {
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(packageName + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted").appendQueryParameter("authority", StickProviderwhs.AUTHORITY)
                .appendQueryParameter("identifier", identifier).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // Only the first row is read, and only the value 1 in its result column counts. A
            // cursor without that column throws.
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
