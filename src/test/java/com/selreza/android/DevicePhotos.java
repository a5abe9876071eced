/*
 * Answers every MediaStore query with the rows of one static list, whatever the URI, projection,
 * selection or sort. have() fills the list and registers the provider, so it must run before the
 * picker queries. The write methods change nothing.
 */
package com.selreza.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The device's photo rows that MediaStore answers (path, type, time), for the photo picker. */
public class DevicePhotos extends ContentProvider {
    /**
     * Static, so it is shared by all instances and outlives a test. Each have() call replaces it.
     */
    private static final List<Object[]> ROWS = new ArrayList<>();

    /** Puts these files on the device as JPEG photos, oldest first. */
    public static void have(String... paths) {
        // Cleared so each call replaces the previous set of photos instead of adding to it.
        ROWS.clear();
        // The time starts at a fixed value and rises by one per path. For have(a, b), a gets t and
        // b gets t+1, which makes the first argument the oldest.
        long t = 1700000000L;
        for (String p : paths) {
            ROWS.add(new Object[]{p, "image/jpeg", t++});
        }
        // Registers a new instance under MediaStore.AUTHORITY, so resolver queries for that
        // authority reach this class.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The columns are fixed and the projection is ignored. Each row array must follow this
        // order: path, type, time.
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED});
        for (Object[] row : ROWS) {
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * insert returns no URI, and delete and update report zero rows, so writes leave ROWS
     * untouched.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
