package com.valvidor.videotomp3extractor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

/**
 * Cuts the part between a start and an end second out of the file given as "videopath" into the
 * output folder. "video" (true unless the caller says false) tells a video from a song.
 */
public class Video_cutter extends AppCompatActivity {
    private String videopath;
    private boolean video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cutter);
        videopath = getIntent().getStringExtra("videopath");
        video = getIntent().getBooleanExtra("video", true);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(video ? R.string.video_cutter : R.string.audio_cutter);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.name)).setText(new File(videopath).getName());
        findViewById(R.id.cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cut(seconds(R.id.start), seconds(R.id.end));
            }
        });
    }

    /** The field's seconds, or NaN when it holds no number. */
    private double seconds(int field) {
        try {
            return Double.parseDouble(((EditText) findViewById(field)).getText().toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private void cut(double start, double end) {
        // Written as !(end > start) so that NaN from either field also fails, since any comparison
        // with NaN is false. For example, "1" and "." give 1.0 and NaN, so the toast shows and
        // nothing runs.
        if (!(end > start)) {
            Toast.makeText(this, R.string.bad_times, Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = new File(Chane_path.location(this));
        String name = new File(videopath).getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        // Numbering starts at 1 and skips names already taken. With long_1.mp4 present, a cut of
        // long.mp4 becomes long_2.mp4, so an existing cut is not overwritten.
        int number = 1;
        File out = new File(folder, base + "_" + number + extension);
        while (out.exists()) {
            out = new File(folder, base + "_" + ++number + extension);
        }
        // -t takes a length, not an end time: start 1 and end 3 give "-ss 1.0" and "-t 2.0".
        new ShellCallbacks.Runner(this, out.getPath(), video ? "video/*" : "audio/*").execute("-ss", "" + start,
                "-i", videopath, "-t", "" + (end - start), "-c", "copy", out.getPath());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
