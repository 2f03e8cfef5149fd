/*
 * Imitates the host app's whitelist provider for tests. register installs a package through
 * AppTestSupport and sets this provider up under that package's whitelist authority. Every query
 * then records its Uri in lastQuery and answers with a single row whose result column is 1 when
 * added is true and 0 otherwise.
 */
package com.ralribex.stickerwhatsp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The host's part: WhatsApp's whitelist provider, answering whether it holds a pack.
 */
public class WhatsAppWhitelist extends ContentProvider {
    public boolean added;
    public Uri lastQuery;

    /**
     * Installs the app's package and registers its provider with the given answer.
     */
    public static WhatsAppWhitelist register(String packageName, boolean added) {
        AppTestSupport.install(packageName);
        // The authority is the package name plus a fixed suffix, so "com.example" is served at
        // "com.example.provider.sticker_whitelist_check".
        WhatsAppWhitelist provider = Robolectric.setupContentProvider(WhatsAppWhitelist.class, packageName + ".provider.sticker_whitelist_check");
        // query reads added on every call, so changing it later changes the answers to later
        // queries.
        provider.added = added;
        return provider;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and arguments are ignored, so every pack named in the Uri gets the
        // same answer.
        lastQuery = uri;
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new Object[]{added ? 1 : 0});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
