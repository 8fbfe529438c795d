package com.valvidor.videotomp3extractor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start (see README): Main under Robolectric with storage access granted and the media
 * store stand-in registered, printing what the launcher shows. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launcher() {
        Media.setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Main main = Robolectric.setupActivity(Main.class);
        System.out.println("== " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle() + " ==");
        for (int id : new int[]{R.id.video_to_mp3, R.id.video_cutter, R.id.audio_cutter, R.id.output}) {
            View tile = main.findViewById(id);
            // The label is taken as the second child of the tile's parent, so this relies on that
            // layout order.
            TextView word = (TextView) ((ViewGroup) tile.getParent()).getChildAt(1);
            System.out.println("[" + main.getResources().getResourceEntryName(id) + "] " + word.getText());
        }
    }
}
