/*
 * Tests Main's tiles and menu, its storage permission request and the rate prompt shown on back.
 * granted grants READ_EXTERNAL_STORAGE before Main starts so its tiles work, and next names the
 * class of the next started activity. prompted reads "checksum" from the "share" preferences, true
 * when unset, and tells whether back will still show the prompt. The preferences outlive each Main
 * within a test, which the second Main in the back tests relies on.
 */
package com.valvidor.videotomp3extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    static Main granted() {
        // The permission is granted before setup, so Main finds it already held when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.setupActivity(Main.class);
    }

    static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesAndSettingOpenTheirScreens() {
        Main main = granted();
        assertEquals("Video to MP3 Extractor", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        int[] tiles = {R.id.video_to_mp3, R.id.video_cutter, R.id.audio_cutter, R.id.output};
        Class<?>[] screens = {Video_Folder_2.class, Video_Folder.class, Music_list.class, Output.class};
        View window = main.getWindow().getDecorView();
        // Measuring and laying out the window at 480 by 800 gives the views real sizes, so each
        // tile's parent can be checked for a nonzero height.
        window.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(((View) main.findViewById(tiles[i]).getParent()).getHeight() > 0);
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
        shadowOf(main).clickMenuItem(R.id.setting);
        assertEquals(Settingclass.class.getName(), next(main));
    }

    @Test
    public void storageIsAskedForAndADenialFinishes() {
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        Main main = Robolectric.setupActivity(Main.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Main.MULTIPLE_PERMISSIONS, asked.requestCode);
        assertEquals(read[0], asked.requestedPermissions[0]);
        // Before the grant the output tile has no listener; the permission result is what wires
        // the tiles.
        assertFalse(main.findViewById(R.id.output).hasOnClickListeners());
        main.onRequestPermissionsResult(Main.MULTIPLE_PERMISSIONS, read, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(main.findViewById(R.id.output).hasOnClickListeners());
        assertFalse(main.isFinishing());

        Main denied = Robolectric.setupActivity(Main.class);
        denied.onRequestPermissionsResult(Main.MULTIPLE_PERMISSIONS, read, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
        // An empty results array, as Android gives when a request is cancelled, must also finish
        // Main.
        Main empty = Robolectric.setupActivity(Main.class);
        empty.onRequestPermissionsResult(Main.MULTIPLE_PERMISSIONS, read, new int[0]);
        assertTrue(empty.isFinishing());
    }

    static boolean prompted(Main main) {
        // It defaults to true, so a fresh install still counts as due for the prompt.
        return main.getSharedPreferences("share", 0).getBoolean("checksum", true);
    }

    @Test
    public void rateNowNeedsAStarAndFiveStarsOpenTheStore() {
        Main main = granted();
        // Back shows the rate dialog instead of leaving. Rate now with no stars only shows a toast
        // and keeps both the dialog and the prompt.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate_now).performClick();
        assertEquals("Please tap on stars to rate us.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(prompted(main));

        ((RatingBar) dialog.findViewById(R.id.rate_bar)).setRating(5);
        dialog.findViewById(R.id.rate_now).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars open the store page for the app's own package and turn the prompt off.
        assertEquals("market://details?id=com.valvidor.videotomp3extractor", store.getDataString());
        assertFalse(prompted(main));
    }

    @Test
    public void lowRatingThanksAndThenBackFinishesAtOnce() {
        Main main = granted();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A full down and up back press must show exactly one dialog, not two.
        main.dispatchKeyEvent(back);
        main.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(main.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_bar)).setRating(3);
        dialog.findViewById(R.id.rate_now).performClick();
        assertEquals("Thanks for the rating.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(prompted(main));

        Main again = granted();
        again.onBackPressed();
        // With the prompt off, back on a new Main shows no dialog (the latest dialog is still the
        // old one) and finishes at once.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }

    @Test
    public void laterKeepsThePromptAndNoThanksEndsIt() {
        Main main = granted();
        main.onBackPressed();
        Dialog first = ShadowDialog.getLatestDialog();
        // Later finishes Main but leaves the prompt on, so the next back shows a new dialog, and
        // No thanks then turns the prompt off.
        first.findViewById(R.id.later).performClick();
        assertTrue(main.isFinishing());
        assertTrue(prompted(main));

        Main again = granted();
        again.onBackPressed();
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first == second);
        second.findViewById(R.id.no_thanks).performClick();
        assertFalse(prompted(again));
    }

    @Test
    public void outputButtonsOpenTheLists() {
        Main main = granted();
        main.findViewById(R.id.output).performClick();
        // Output is built from the intent Main started, so it runs the way a tap on the output
        // tile would launch it.
        Output output = Robolectric.buildActivity(Output.class, shadowOf(main).getNextStartedActivity()).setup().get();
        output.findViewById(R.id.videos).performClick();
        assertEquals(Add_music_created.class.getName(), next(output));
        output.findViewById(R.id.audios).performClick();
        assertEquals(ActivityS2.class.getName(), next(output));
    }
}
