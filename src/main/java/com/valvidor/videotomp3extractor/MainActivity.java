/*
 * Reads the video path from the starting intent once in onCreate and shows the file's name. On
 * Convert it builds the output path in the Chane_path.location folder. It then hands an argument
 * list to ShellCallbacks.Runner together with that path and the audio/mpeg type. The folder is
 * read at click time, so a change made while this screen is open still applies.
 */
package com.valvidor.videotomp3extractor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * Converts the video given as "videopath" to NAME.mp3 in the output folder.
 */
public class MainActivity extends AppCompatActivity {
    private String videopath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.video_to_mp3);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The extra is required: without it, new File(videopath) on the next line throws
        // NullPointerException.
        videopath = getIntent().getStringExtra("videopath");
        ((TextView) findViewById(R.id.name)).setText(new File(videopath).getName());
        findViewById(R.id.convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File folder = new File(Chane_path.location(MainActivity.this));
                String name = new File(videopath).getName();
                // Only a dot after the first character counts as the start of an extension. For
                // example, "clip.mp4" gives clip.mp3, while ".hidden" keeps its whole name and
                // gives .hidden.mp3.
                int dot = name.lastIndexOf('.');
                String out = new File(folder, (dot > 0 ? name.substring(0, dot) : name) + ".mp3").getPath();
                new ShellCallbacks.Runner(MainActivity.this, out, "audio/mpeg")
                        .execute("-i", videopath, "-vn", "-codec:a", "libmp3lame", "-q:a", "2", out);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
