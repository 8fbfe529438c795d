/*
 * Sets up the toolbar with an up arrow and places a Preferenceactivity in R.id.settings_frame with
 * replace, so whatever fragment the frame held is swapped out. Up finishes back to the caller.
 */
package com.valvidor.videotomp3extractor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * The settings screen: it shows Preferenceactivity under the toolbar.
 */
public class Settingclass extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getFragmentManager().beginTransaction().replace(R.id.settings_frame, new Preferenceactivity()).commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
