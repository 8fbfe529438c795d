/*
 * Drives the convert path end to end under Robolectric. Files are made through Media, screens are
 * reached by clicking tiles and rows, and each Convert click is followed by idling the main looper
 * before any assert. exitTo checks the hand-off after a successful run: an EXIT intent to Main
 * with FLAG_ACTIVITY_CLEAR_TOP, after which Main opens the matching output list. A failed
 * conversion must leave no file and start no screen.
 */
package com.valvidor.videotomp3extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    @Before
    public void setUp() {
        Media.setUp();
    }

    /** Starts Main as the EXIT intent that activity sent, and the list screen that Main opens. */
    static <T extends Activity> T exitTo(Activity activity, Class<T> list) {
        Main main = Media.next(activity, Main.class);
        // The flag is tested by masking getFlags, so other flags may be set as well.
        assertTrue(main.getIntent().getBooleanExtra("EXIT", false));
        assertTrue((main.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return Media.next(main, list);
    }

    @Test
    public void videoToMp3FromTheFolderList() throws Exception {
        // A two-second clip, so the mp3 must come out within 0.3 of 2.0 seconds.
        Media.make("Movies/clip.mp4", 2);
        MainActivity convert = Media.firstVideo(R.id.video_to_mp3, Video_Folder_2.class, AlbumWiseVideos_2.class, MainActivity.class);
        assertEquals("clip.mp4", ((TextView) convert.findViewById(R.id.name)).getText().toString());

        convert.findViewById(R.id.convert).performClick();
        // The file, scan and screen checks below hold only after the main looper has run what the
        // click queued.
        shadowOf(Looper.getMainLooper()).idle();
        File mp3 = Media.file("Video to Mp3 Extractor/clip.mp3");
        assertEquals(2.0, Media.seconds(mp3), 0.3);
        // The output must be passed to the media scanner, because ActivityS2 finds files only
        // through the media store.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(mp3.getPath()));
        ActivityS2 created = exitTo(convert, ActivityS2.class);
        // The row title drops the extension, so clip.mp3 shows as clip.
        assertEquals("clip", ListsTest.column((ListView) created.findViewById(R.id.list), R.id.title));
    }

    @Test
    public void createdAudioSearchAndPlay() throws Exception {
        File rock = Media.make("Video to Mp3 Extractor/rock.mp3", 1);
        // jazz is made 5000 ms older than rock, which fixes the expected order rock,jazz.
        // other.mp3 lies outside the output folder and must not be listed.
        Media.make("Video to Mp3 Extractor/jazz.mp3", 1).setLastModified(rock.lastModified() - 5000);
        Media.make("Music/other.mp3", 1);
        ActivityS2 created = Robolectric.setupActivity(ActivityS2.class);
        ListView list = (ListView) created.findViewById(R.id.list);
        EditText search = (EditText) created.findViewById(R.id.search);
        assertEquals("rock,jazz", ListsTest.column(list, R.id.title));
        // "JA" must match jazz regardless of case, and clearing the field must bring back both
        // rows in their first order.
        search.setText("JA");
        assertEquals("jazz", ListsTest.column(list, R.id.title));
        search.setText("");
        assertEquals("rock,jazz", ListsTest.column(list, R.id.title));

        list.performItemClick(null, 0, 0);
        // ActivityS2 starts a chooser, so the play intent is read from the chooser's EXTRA_INTENT.
        Intent play = shadowOf(created).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(Uri.fromFile(rock), play.getData());
    }

    @Test
    public void unreadableVideoGivesAToast() throws Exception {
        // A text file with an .mp4 name, so the conversion fails on its content rather than on a
        // missing file.
        File text = Media.file("Movies/broken.mp4");
        text.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(text);
        writer.write("not a video");
        writer.close();
        Intent intent = new Intent().putExtra("videopath", text.getPath()).putExtra("position", 0);
        MainActivity convert = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        convert.findViewById(R.id.convert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Conversion failed", ShadowToast.getTextOfLatestToast());
        assertFalse(Media.file("Video to Mp3 Extractor/broken.mp3").exists());
        assertNull(shadowOf(convert).getNextStartedActivity());
        assertFalse(convert.isFinishing());
    }
}
