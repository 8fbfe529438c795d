/*
 * A thin wrapper over MediaScannerConnection.scanFile with no completion callback, so callers are
 * never told when the scan ends.
 */
package com.valvidor.videotomp3extractor;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store that files were made or deleted.
 */
public class MediaScan {
    public static void scanMedia(Context context, String[] paths, String[] mimeTypes) {
        MediaScannerConnection.scanFile(context, paths, mimeTypes, null);
    }
}
