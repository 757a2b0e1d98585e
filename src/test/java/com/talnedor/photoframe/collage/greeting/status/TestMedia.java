/*
 * Keeps the pictures in an in-memory SQLite table behind a ContentProvider, so the app's queries,
 * updates and deletes read and change the same rows that addPicture writes. install() must come
 * first, because setupContentProvider runs onCreate, which makes the database. Each row points to
 * a real JPEG through _data, and delete uses that path to remove the file. No method looks at the
 * uri, so every uri reaches the one table.
 */
package com.talnedor.photoframe.collage.greeting.status;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The device's picture index for tests: a provider for the authority "media" over the pictures a
 * test adds, answering the columns the app queries and, like the device's, deleting the file with
 * its row. Images and files are one table, as on the device.
 */
public class TestMedia extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Registers a new, empty index. FileProvider keeps its folders in a static cache, there the
     * external storage of the test that shared first; each test has its own, so it is emptied too.
     */
    public static TestMedia install() throws ReflectiveOperationException {
        // If FileProvider has no field of this name, getDeclaredField throws NoSuchFieldException
        // and install fails before anything is registered.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        return Robolectric.setupContentProvider(TestMedia.class, "media");
    }

    @Override
    public boolean onCreate() {
        // create makes a memory-only database, so every installed provider starts empty and
        // nothing outlives it.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, _data TEXT, date_added INTEGER)");
        return true;
    }

    /** Writes a small JPEG of one colour into external storage/album/name and indexes it; returns its path. */
    public String addPicture(String album, String name, int color) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), album);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put("_display_name", name);
        // All pictures of one album share a bucket_id, the hash of its name; two album names with
        // the same hash would share it as well.
        values.put("bucket_id", album.hashCode());
        values.put("bucket_display_name", album);
        values.put("_data", file.getAbsolutePath());
        // Seconds, not milliseconds: 5,999 ms gives 5.
        values.put("date_added", System.currentTimeMillis() / 1000);
        db.insert("files", null, values);
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The paths are read first, with the same selection, because once the rows are deleted
        // nothing tells which files were theirs. A null selection matches every row, so every file
        // goes, and a failed File.delete is ignored.
        try (Cursor rows = db.query("files", new String[]{"_data"}, selection, selectionArgs, null, null, null)) {
            while (rows.moveToNext()) new File(rows.getString(0)).delete();
        }
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("files", null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }
}
