/*
 * Prepares and inspects test media and drives screens in tests. setUp must run first: it registers
 * MediaStoreProvider and makes AsyncTasks run inline, so next returns a fully loaded screen. next
 * starts the screen that the last activity launched and then idles the main looper. make and
 * seconds call ffmpeg and ffprobe through run, which fails the test on a nonzero exit. album and
 * firstVideo chain next calls through Main, the folder list and the album to reach a given screen.
 */
package com.valvidor.videotomp3extractor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreProvider;

/**
 * Test media: files that ffmpeg makes under external storage, the media store stand-in, and
 * AsyncTasks run at once so that a screen has loaded when the main looper is idle.
 */
class Media {
    static void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Every AsyncTask body runs at once on the calling thread; only its posted result waits
        // for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** A test-pattern video with a tone of the given seconds, or the tone alone for an .mp3. */
    static File make(String path, int seconds) throws Exception {
        File out = file(path);
        out.getParentFile().mkdirs();
        // For .mp3 the video input is left out, so ffmpeg writes the tone alone; for clip.mp4 with
        // 1 second at rate 10 the pattern has 10 frames.
        String video = path.endsWith(".mp3") ? "" : "-f lavfi -i testsrc=size=64x48:rate=10:duration=" + seconds + " ";
        // Split on spaces before the output path is added, so a path containing spaces stays one
        // argument.
        List<String> command = new ArrayList<>(Arrays.asList(("ffmpeg -nostdin -y -v error " + video
                + "-f lavfi -i sine=duration=" + seconds).split(" ")));
        command.add(out.getPath());
        run(command.toArray(new String[0]));
        return out;
    }

    static double seconds(File file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath()));
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Stderr is merged into stdout, so on failure the first line is the tool's error and
        // becomes the assertion message; only that one line is read.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        assertEquals(line, 0, process.waitFor());
        return line;
    }

    /** Starts the screen that activity started last, with that intent, and lets it load. */
    static <T extends Activity> T next(Activity activity, Class<T> screen) {
        // Null if activity started nothing, which then fails with NullPointerException on the next
        // line.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs the results that the inline AsyncTasks posted, so lists are filled when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** From Main's tile through the folder list to the videos of the folder in the given row. */
    static Activity album(int tile, Class<?> folders, Class<?> album, int row) {
        Main main = MainTest.granted();
        main.findViewById(tile).performClick();
        Activity folder = next(main, folders.asSubclass(Activity.class));
        ((ListView) folder.findViewById(R.id.listViewAlbum)).performItemClick(null, row, 0);
        return next(folder, album.asSubclass(Activity.class));
    }

    /** From Main's tile through the folder list and that folder's videos to the first video's screen. */
    static <T extends Activity> T firstVideo(int tile, Class<? extends Activity> folders,
                                             Class<? extends Activity> album, Class<T> screen) {
        Activity videos = album(tile, folders, album, 0);
        ListView list = (ListView) videos.findViewById(R.id.album_wise_images_gridview);
        // A fresh row view is built from the adapter rather than taken from the laid-out list, and
        // its ll1 child is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll1).performClick();
        return next(videos, screen);
    }
}
