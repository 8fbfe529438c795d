/*
 * Holds the metadata for one video, read from the current row of a MediaStore cursor. It also
 * keeps a thumbnail bitmap that callers attach later through setThumb.
 */
package com.valvidor.videotomp3extractor;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class Video {
	private final String title;
	private final String videoPath;
	private final long size;
	private final String mimeType;
	private final long duration;
	private final int id;
	/**
	 * The constructor does not fill this field. It stays null until setThumb is called.
	 */
	private Bitmap thumb;

	/**
	 * Reads whichever row the cursor is on, so the caller must position the cursor first. A
	 * missing title column throws IllegalArgumentException, while the other lookups use
	 * getColumnIndex, which returns -1 when a column is absent.
	 */
	public Video(final Cursor mediaCursor, final Cursor thumbnailCursor, final Context context) {
		this.title = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
		this.videoPath = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
		this.size = mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
		this.mimeType = mediaCursor.getString(mediaCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
		this.duration = mediaCursor.getLong(mediaCursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
		this.id = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.MediaColumns._ID));
	}

	public String getTitle() {
		return this.title;
	}
	
	public long getSize() {
		return size;
	}

	public String getMoviePath() {
		return this.videoPath;
	}

	public String getMimeType() {
		return mimeType;
	}

	public long getDuration() {
		return duration;
	}
	
	public int getid(){
		return id;
	}

	public Bitmap getThumb() {
		return thumb;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
	@Override
	public String toString() {
		// The size and thumbnail are left out of this text.
		return "Movie [title=" + this.title + ", moviePath=" + this.videoPath + ", mimeType=" + this.mimeType + ", duration=" + this.duration + ", id=" + this.id + "]";
	}
}
