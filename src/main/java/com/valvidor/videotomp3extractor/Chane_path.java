package com.valvidor.videotomp3extractor;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

public class Chane_path extends AppCompatActivity {

    /**
     * The output folder: "changed_loc" in the "location" preferences, else the app's folder on
     * external storage.
     */
    static String location(Context context) {
        return context.getSharedPreferences("location", MODE_PRIVATE)
                .getString("changed_loc", Environment.getExternalStorageDirectory() + "/Video to Mp3 Extractor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chane_path);
    }
}
