package com.valvidor.videotomp3extractor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ActivityS2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
    }
}
