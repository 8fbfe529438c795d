/*
 * An immutable holder: the constructor sets all three fields once and the getters only return
 * them. Music_list fills file_name from Music.getTitle and always passes a null thumb.
 */
package com.valvidor.videotomp3extractor;

import android.graphics.Bitmap;

/**
 * One song as Music_list shows it: its file name, path and thumbnail (null when it has none).
 */
public class AudioInfo {
    private final String file_name;
    private final String path;
    private final Bitmap thumb;

    public AudioInfo(String file_name, String path, Bitmap thumb) {
        this.file_name = file_name;
        this.path = path;
        this.thumb = thumb;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getThumb() {
        return thumb;
    }
}
