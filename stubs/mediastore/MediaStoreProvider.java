/*
 * Only query does work here; type, insert, delete and update are left empty, whereas the device's
 * media store serves them all.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric does not have. The
 * start and the tests register it; the app's manifest does not. Each query first indexes the media
 * files under external storage into an SQLite table for video and one for audio (duration read
 * with ffprobe), then answers through SQLiteQueryBuilder, which wraps the caller's selection in
 * parentheses as a device's provider does. Video thumbnails are an empty table.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] TYPES = {"mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
            "webm", "video/webm", "avi", "video/avi", "mov", "video/quicktime", "mp3", "audio/mpeg",
            "m4a", "audio/mp4", "aac", "audio/aac", "wav", "audio/wav", "ogg", "audio/ogg", "flac", "audio/flac"};
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "audio"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT,"
                    + " title TEXT, mime_type TEXT, _size INTEGER, duration INTEGER, datetaken INTEGER,"
                    + " date_modified INTEGER, bucket_id INTEGER, bucket_display_name TEXT)");
        }
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER, kind INTEGER)");
        return true;
    }

    /** content://media/external/video/media, .../audio/media or .../video/thumbnails. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getPathSegments().get(2).equals("thumbnails") ? "thumbnails" : uri.getPathSegments().get(1);
        index(Environment.getExternalStorageDirectory());
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Adds new or changed media files below dir and drops the rows of files that are gone. */
    private synchronized void index(File dir) {
        for (String table : new String[]{"video", "audio"}) {
            Cursor rows = db.query(table, new String[]{"_data"}, null, null, null, null, null);
            while (rows.moveToNext()) {
                if (!new File(rows.getString(0)).exists()) {
                    db.delete(table, "_data = ?", new String[]{rows.getString(0)});
                }
            }
            rows.close();
        }
        walk(dir);
    }

    private void walk(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            for (int i = 0; dot > 0 && i < TYPES.length; i += 2) {
                if (name.substring(dot + 1).equalsIgnoreCase(TYPES[i])) {
                    add(file, name, name.substring(0, dot), TYPES[i + 1]);
                }
            }
        }
    }

    private void add(File file, String name, String title, String mime) {
        String table = mime.substring(0, mime.indexOf('/'));
        Cursor known = db.query(table, new String[]{"_id"}, "_data = ? AND _size = ? AND datetaken = ?",
                new String[]{file.getPath(), "" + file.length(), "" + file.lastModified()}, null, null, null);
        boolean indexed = known.moveToFirst();
        known.close();
        if (indexed) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("title", title);
        values.put("mime_type", mime);
        values.put("_size", file.length());
        values.put("duration", duration(file));
        values.put("datetaken", file.lastModified());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("bucket_id", file.getParent().toLowerCase().hashCode());
        values.put("bucket_display_name", file.getParentFile().getName());
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The length in milliseconds as ffprobe reads it; 0 when it can't. */
    private static long duration(File file) {
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getPath()).start();
            String line = new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine();
            probe.waitFor();
            return Math.round(Double.parseDouble(line) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Null here, where the device's provider names a MIME type for each media URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null is returned, where the device's provider adds a row and
        // returns its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always 0 here; the device's provider removes the matching rows and counts them.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always 0 here; the device's provider changes the matching rows and counts them.
        return 0;
    }
}
