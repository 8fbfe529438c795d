/*
 * One click handler serves both buttons. onClick picks the screen by the clicked view's id:
 * Add_music_created for R.id.videos, and ActivityS2 for any other id. Any other view given this
 * listener would therefore also open ActivityS2. Up navigation just finishes back to the caller.
 */
package com.valvidor.videotomp3extractor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The output files: Videos opens the created videos, Audios the created audio.
 */
public class Output extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.output);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.videos).setOnClickListener(this);
        findViewById(R.id.audios).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, v.getId() == R.id.videos ? Add_music_created.class : ActivityS2.class));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
