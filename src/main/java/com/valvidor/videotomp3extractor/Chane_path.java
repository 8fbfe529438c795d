package com.valvidor.videotomp3extractor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Chane_path extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chane_path);
    }
}
