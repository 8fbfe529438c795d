/*
 * Checks the folder, album and made-videos lists, running each check for both the cutter tile and
 * the convert tile, which must behave the same. The fixture makes five videos in three folders and
 * sets modification times, so the sort orders are fixed. text builds one row's view straight from
 * the adapter and reads a single TextView. column joins text over all rows with commas, so a list
 * compares as one string such as "b,a,c"; ConvertTest and CutTest reuse both.
 */
package com.valvidor.videotomp3extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void media() throws Exception {
        Media.setUp();
        long now = System.currentTimeMillis();
        Media.make("Movies/a.mp4", 3).setLastModified(now - 30000);
        Media.make("Movies/b.mp4", 1).setLastModified(now - 10000);
        Media.make("Movies/c.mp4", 2).setLastModified(now - 50000);
        Media.make("Camera/d.mp4", 1);
        Media.make("DCIM/Camera/e.mp4", 1).setLastModified(now - 20000);
    }

    static String text(ListView list, int row, int id) {
        // A null convertView asks the adapter for a new row instead of a recycled one.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String column(ListView list, int id) {
        String texts = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // For example, titles a, b and c give "a,b,c", and an empty list gives "".
            texts += (i > 0 ? "," : "") + text(list, i, id);
        }
        return texts;
    }

    @Test
    public void folderListsCountEachFolderOnceAndOpenIt() {
        int[] tiles = {R.id.video_cutter, R.id.video_to_mp3};
        Class<?>[][] screens = {{Video_Folder.class, AlbumWiseVideos.class}, {Video_Folder_2.class, AlbumWiseVideos_2.class}};
        for (int i = 0; i < tiles.length; i++) {
            Main main = MainTest.granted();
            main.findViewById(tiles[i]).performClick();
            Activity folders = Media.next(main, screens[i][0].asSubclass(Activity.class));
            ListView list = (ListView) folders.findViewById(R.id.listViewAlbum);
            // Camera and DCIM/Camera count as separate folders with the same name, and each count
            // reads "(n) " with a trailing space.
            assertEquals("Camera,Movies,Camera", column(list, R.id.list_gallery_album_tv_albumname));
            assertEquals("(1) ,(3) ,(1) ", column(list, R.id.list_gallery_album_tv_count));
            // Row 2 is the DCIM/Camera folder, so its album shows only e.
            list.performItemClick(null, 2, 0);
            Activity album = Media.next(folders, screens[i][1].asSubclass(Activity.class));
            assertEquals("e", column((ListView) album.findViewById(R.id.album_wise_images_gridview), R.id.title));
        }
        // Once the resolver's setup is cleared it has no media to return, and the folder screens
        // must then set no adapter at all.
        ShadowContentResolver.reset();
        for (Class<?>[] screen : screens) {
            Activity folders = Robolectric.setupActivity(screen[0].asSubclass(Activity.class));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(((ListView) folders.findViewById(R.id.listViewAlbum)).getAdapter());
        }
    }

    @Test
    public void albumListsSortTheFolderAndOpenTheVideo() {
        int[] tiles = {R.id.video_cutter, R.id.video_to_mp3};
        Class<?>[][] screens = {{Video_Folder.class, AlbumWiseVideos.class, Video_cutter.class},
                {Video_Folder_2.class, AlbumWiseVideos_2.class, MainActivity.class}};
        for (int s = 0; s < tiles.length; s++) {
            Class<?>[] screen = screens[s];
            // The album holds a, b and c at 3, 1 and 2 seconds, with b the newest and c the
            // oldest.
            Activity album = Media.album(tiles[s], screen[0], screen[1], 1);
            ListView list = (ListView) album.findViewById(R.id.album_wise_images_gridview);
            assertEquals("b,a,c", column(list, R.id.title));
            // Duration reads hh:mm:ss, size ends in KB, time is hh:mm plus a suffix, and date is
            // "Month dd, yyyy".
            assertEquals("00:00:01", text(list, 0, R.id.durations));
            assertTrue(text(list, 0, R.id.size).endsWith("KB"));
            assertTrue(text(list, 0, R.id.time).matches("\\d\\d:\\d\\d .+"));
            assertTrue(text(list, 0, R.id.date).matches("\\w+ \\d\\d, \\d{4}"));
            int[] sorts = {R.id.menu_sort_by_az, R.id.menu_sort_by_za, R.id.menu_sort_by_duration, R.id.menu_sort_recent};
            // A to Z gives a,b,c and Z to A gives c,b,a. Duration goes longest first (a at 3 s, c
            // at 2 s, b at 1 s), and recent puts the newest first again.
            String[] orders = {"a,b,c", "c,b,a", "a,c,b", "b,a,c"};
            for (int i = 0; i < sorts.length; i++) {
                shadowOf(album).clickMenuItem(sorts[i]);
                shadowOf(Looper.getMainLooper()).idle();
                // The list is looked up again after each sort, so each check reads the view the
                // screen holds now.
                list = (ListView) album.findViewById(R.id.album_wise_images_gridview);
                assertEquals(orders[i], column(list, R.id.title));
            }
            // The tap goes to the row's ll1 view. After the recent sort, row 1 is a, so a.mp4 and
            // position 1 must be sent.
            list.getAdapter().getView(1, null, list).findViewById(R.id.ll1).performClick();
            Intent open = shadowOf(album).getNextStartedActivity();
            assertEquals(screen[2].getName(), open.getComponent().getClassName());
            assertEquals(Media.file("Movies/a.mp4").getPath(), open.getStringExtra("videopath"));
            assertEquals(1, open.getIntExtra("position", -1));
        }
    }

    @Test
    public void createdVideosPlayAndDelete() throws Exception {
        // The made video sits in the cuts subfolder of the output folder and must still be listed.
        File made = Media.make("Video to Mp3 Extractor/cuts/x.mp4", 2);
        Add_music_created created = Robolectric.setupActivity(Add_music_created.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) created.findViewById(R.id.list_trim);
        assertEquals("x.mp4", column(list, R.id.name));
        assertTrue(text(list, 0, R.id.size).endsWith("| 00:00:02"));
        assertTrue(text(list, 0, R.id.date).startsWith("Date : "));

        list.performItemClick(null, 0, 0);
        // In the row dialog, item 0 plays and item 1 deletes; play goes through a chooser, as in
        // ActivityS2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent play = shadowOf(created).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.fromFile(made), play.getData());

        // The negative button comes first, and cancelling must keep the file. The positive button
        // then deletes it, empties the list and sends its path to the scanner.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            list.performItemClick(null, 0, 0);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE, made.exists());
        }
        assertFalse(made.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(made.getAbsolutePath()));
    }
}
