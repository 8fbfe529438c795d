/*
 * Tests the settings screen opened from Main's menu. setUp reaches that screen through Media.next
 * and takes its preference fragment, which each test reads and clicks. The first test checks the
 * folder summary and the intents of the link preferences. The second changes the folder through
 * Chane_path, feeds the result back and converts a clip into the new folder. The third checks that
 * an empty or unmakeable path is refused with a toast and leaves the stored location untouched.
 */
package com.valvidor.videotomp3extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Settingclass settings;
    Preferenceactivity preferences;

    @Before
    public void setUp() {
        Media.setUp();
        Main main = MainTest.granted();
        shadowOf(main).clickMenuItem(R.id.setting);
        settings = Media.next(main, Settingclass.class);
        // The preferences live in the fragment placed in settings_frame, not in the activity
        // itself.
        preferences = (Preferenceactivity) settings.getFragmentManager().findFragmentById(R.id.settings_frame);
    }

    Intent click(String key) {
        Preference preference = preferences.findPreference(key);
        // The listener is called directly instead of clicking a list row.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        Intent started = shadowOf(settings).getNextStartedActivity();
        // A chooser carries its target in EXTRA_INTENT; that inner intent is returned so share can
        // be checked like the others. If the click started nothing, started is null and the test
        // fails here.
        return started.hasExtra(Intent.EXTRA_INTENT) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    static String summary(Preferenceactivity preferences) {
        return preferences.findPreference("Change_location").getSummary().toString();
    }

    @Test
    public void preferencesShowTheFolderAndStartTheirIntents() {
        // Before any change, the summary is the default folder under external storage.
        assertEquals(Media.file("Video to Mp3 Extractor").getPath(), summary(preferences));
        assertEquals("mailto:feedback@mail.example", click("feedback").getDataString());
        Intent share = click("share");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.valvidor.videotomp3extractor"));
        assertEquals("market://search?q=pub:Demo Studio", click("more").getDataString());
        assertEquals("market://details?id=com.valvidor.videotomp3extractor", click("rate").getDataString());
    }

    @Test
    public void changedFolderTakesTheNextConversion() throws Exception {
        Preference change = preferences.findPreference("Change_location");
        change.getOnPreferenceClickListener().onPreferenceClick(change);
        // Kept so that receiveResult below matches the original request.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        Chane_path chane = Robolectric.buildActivity(Chane_path.class, request).setup().get();
        EditText path = (EditText) chane.findViewById(R.id.path);
        // Chane_path opens with the current folder already filled in.
        assertEquals(summary(preferences), path.getText().toString());

        File mine = Media.file("Mine");
        path.setText(mine.getPath());
        chane.findViewById(R.id.save).performClick();
        assertTrue(mine.isDirectory());
        assertTrue(chane.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chane).getResultCode());
        // Robolectric does not hand the finished activity's result back by itself, so it is
        // delivered here; only then does the summary show the new folder.
        shadowOf(settings).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(mine.getPath(), summary(preferences));

        Intent video = new Intent().putExtra("videopath", Media.make("Movies/clip.mp4", 1).getPath());
        MainActivity convert = Robolectric.buildActivity(MainActivity.class, video).setup().get();
        convert.findViewById(R.id.convert).performClick();
        // The conversion task ran inline on the click; idling delivers its result.
        shadowOf(Looper.getMainLooper()).idle();
        // The mp3 takes the video's base name and lands in the changed folder, not the default
        // one.
        assertTrue(new File(mine, "clip.mp3").exists());
        ActivityS2 created = ConvertTest.exitTo(convert, ActivityS2.class);
        assertEquals("clip", ListsTest.column((ListView) created.findViewById(R.id.list), R.id.title));
    }

    @Test
    public void emptyOrUnmakeableFolderIsNotSaved() throws Exception {
        File file = Media.make("Movies/clip.mp4", 1);
        // The second path lies under a regular file, so no folder can be made there; index i pairs
        // each path with its expected toast.
        String[] folders = {"", new File(file, "sub").getPath()};
        String[] toasts = {"Give a folder", "The folder can't be made"};
        for (int i = 0; i < folders.length; i++) {
            // A fresh screen each round, started without an intent.
            Chane_path chane = Robolectric.setupActivity(Chane_path.class);
            ((EditText) chane.findViewById(R.id.path)).setText(folders[i]);
            chane.findViewById(R.id.save).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(chane.isFinishing());
            // Neither case writes changed_loc into the location preferences.
            assertFalse(chane.getSharedPreferences("location", 0).contains("changed_loc"));
        }
    }
}
