/*
 * Holds one media row read from a Cursor. The constructor copies title, file path, MIME type,
 * duration, id and size from the cursor's current row, and the getters return them unchanged. The
 * cursor must already be positioned on a row.
 */
package com.valvidor.videotomp3extractor;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class Music {

    private final String title;
    private final String musicPath;
    private final String mimeType;
    private final long duration;
    private final int id;
    private final  long size;

    /**
     * getColumnIndexOrThrow throws when the display-name or size column is absent. The other
     * lookups use getColumnIndex, which returns -1 for a missing column instead of throwing.
     */
    public Music(final Cursor mediaCursor,Context context) {
        super();
        this.title = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        this.musicPath = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.DATA));
        this.mimeType = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        this.duration = mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        this.id=mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Video.Media._ID));
        this.size=mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));

    }

    public String getTitle() {
        return title;
    }

    public String getmusicPath() {
        return musicPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }
    public int getid()
    {
        return id;
    }
    public long getsize()
    {
        return size;
    }

    @Override
    public String toString() {
        return "Movie [title=" + title + ", moviePath=" + musicPath + ", mimeType=" + mimeType + ", duration="
                + duration +", id="+id +"]";
    }
}
