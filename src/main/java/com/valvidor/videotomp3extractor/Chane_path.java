/*
 * Reads the output folder for the rest of the app and provides the screen that changes it.
 * location is static, so any activity passes itself as the Context. MainActivity, Video_cutter and
 * ActivityS2 read it at the moment they need it, so a saved change moves later outputs and changes
 * which audio ActivityS2 lists. onCreate fills the field with the current folder, and Save checks
 * the text before it writes the preference.
 */
package com.valvidor.videotomp3extractor;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * Changes the output folder. Save makes the folder when it is missing, stores it as "changed_loc"
 * and returns RESULT_OK.
 */
public class Chane_path extends AppCompatActivity {

    /**
     * The output folder: "changed_loc" in the "location" preferences, else the app's folder on
     * external storage.
     */
    static String location(Context context) {
        // With nothing saved, the default is rebuilt from the external storage root on each call;
        // for example, a root of /sdcard gives /sdcard/Video to Mp3 Extractor.
        return context.getSharedPreferences("location", MODE_PRIVATE)
                .getString("changed_loc", Environment.getExternalStorageDirectory() + "/Video to Mp3 Extractor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chane_path);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.change_location);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final EditText path = (EditText) findViewById(R.id.path);
        path.setText(location(this));
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String folder = path.getText().toString();
                if (folder.length() == 0) {
                    Toast.makeText(Chane_path.this, R.string.empty_folder, Toast.LENGTH_SHORT).show();
                } else if (!new File(folder).mkdirs() && !new File(folder).isDirectory()) {
                    Toast.makeText(Chane_path.this, R.string.folder_not_made, Toast.LENGTH_SHORT).show();
                } else {
                    // commit writes synchronously, so the next call to location already sees the
                    // new folder.
                    getSharedPreferences("location", MODE_PRIVATE).edit().putString("changed_loc", folder).commit();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
