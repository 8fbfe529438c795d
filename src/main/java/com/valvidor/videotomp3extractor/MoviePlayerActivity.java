package com.valvidor.videotomp3extractor;

import android.support.v7.app.AppCompatActivity;

/**
 * Named by Main in an Intent that it never starts; it has no screen.
 */
public class MoviePlayerActivity extends AppCompatActivity {
}
