/*
 * Tests the cutter from both entry points, the video folder list and the song list, and tests the
 * time checks. The static cut helper fills the start and end fields, clicks Cut and idles the main
 * looper, so callers can check the output right after. Lengths are compared through Media.seconds
 * with a tolerance. Every successful cut must end in the same exitTo hand-off that ConvertTest
 * checks.
 */
package com.valvidor.videotomp3extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutTest {

    @Before
    public void setUp() {
        Media.setUp();
    }

    static void cut(Video_cutter cutter, String start, String end) {
        ((EditText) cutter.findViewById(R.id.start)).setText(start);
        ((EditText) cutter.findViewById(R.id.end)).setText(end);
        cutter.findViewById(R.id.cut).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoCutterFromTheFolderList() throws Exception {
        File video = Media.make("Movies/long.mp4", 4);
        Video_cutter cutter = Media.firstVideo(R.id.video_cutter, Video_Folder.class, AlbumWiseVideos.class, Video_cutter.class);
        assertEquals("long.mp4", ((TextView) cutter.findViewById(R.id.name)).getText().toString());

        // Cutting seconds 1 to 3 of the four-second video must give about 2 seconds in long_1.mp4,
        // the first free numbered name.
        cut(cutter, "1", "3");
        assertEquals(2.0, Media.seconds(Media.file("Video to Mp3 Extractor/long_1.mp4")), 0.5);
        Add_music_created created = ConvertTest.exitTo(cutter, Add_music_created.class);
        assertEquals("long_1.mp4", ListsTest.column((ListView) created.findViewById(R.id.list_trim), R.id.name));

        // A cutter built straight from an intent without "video" defaults to video. Its cut must
        // take long_2.mp4 and leave long_1.mp4 at 2 seconds.
        Intent again = new Intent().putExtra("videopath", video.getPath());
        cut(Robolectric.buildActivity(Video_cutter.class, again).setup().get(), "0", "1");
        assertEquals(1.0, Media.seconds(Media.file("Video to Mp3 Extractor/long_2.mp4")), 0.5);
        assertEquals(2.0, Media.seconds(Media.file("Video to Mp3 Extractor/long_1.mp4")), 0.5);
    }

    @Test
    public void audioCutterFromTheSongList() throws Exception {
        Media.make("Music/alpha.mp3", 3);
        Media.make("Music/beta.mp3", 1);
        Main main = MainTest.granted();
        main.findViewById(R.id.audio_cutter).performClick();
        Music_list songs = Media.next(main, Music_list.class);
        ListView list = (ListView) songs.findViewById(R.id.list);
        EditText search = (EditText) songs.findViewById(R.id.search);
        // Songs are listed by full file name, extension included, in name order.
        assertEquals("alpha.mp3,beta.mp3", ListsTest.column(list, R.id.tvname21d));
        search.setText("BET");
        assertEquals("beta.mp3", ListsTest.column(list, R.id.tvname21d));
        search.setText("");
        assertEquals("alpha.mp3,beta.mp3", ListsTest.column(list, R.id.tvname21d));

        list.performItemClick(null, 0, 0);
        // The song's .mp3 extension carries into the cut name alpha_1.mp3, which the made-audio
        // list shows as alpha_1.
        Video_cutter cutter = Media.next(songs, Video_cutter.class);
        assertEquals("alpha.mp3", ((TextView) cutter.findViewById(R.id.name)).getText().toString());
        cut(cutter, "0", "1");
        assertEquals(1.0, Media.seconds(Media.file("Video to Mp3 Extractor/alpha_1.mp3")), 0.2);
        ActivityS2 created = ConvertTest.exitTo(cutter, ActivityS2.class);
        assertEquals("alpha_1", ListsTest.column((ListView) created.findViewById(R.id.list), R.id.title));
    }

    @Test
    public void badTimesRunNothing() throws Exception {
        Intent intent = new Intent().putExtra("videopath", Media.make("Movies/long.mp4", 2).getPath());
        Video_cutter cutter = Robolectric.buildActivity(Video_cutter.class, intent).setup().get();
        // Four rejected inputs: start after end, equal times, an empty start, and an end of ".";
        // the last two parse to NaN.
        String[][] times = {{"2", "1"}, {"1", "1"}, {"", "1"}, {"1", "."}};
        for (String[] time : times) {
            // Toasts are reset for each case, so each case must show its own toast instead of
            // passing on the previous one.
            ShadowToast.reset();
            cut(cutter, time[0], time[1]);
            assertEquals("Give a start and an end after it, in seconds", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(cutter).getNextStartedActivity());
        // Not even the output folder exists afterwards, because cut returns before the runner is
        // started.
        assertFalse(Media.file("Video to Mp3 Extractor").exists());
    }
}
