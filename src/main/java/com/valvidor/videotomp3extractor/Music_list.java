package com.valvidor.videotomp3extractor;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the device's songs by file name, with a search field; a tap opens the cutter on it.
 */
public class Music_list extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.audio_cutter);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ArrayList<AudioInfo> songs = new ArrayList<AudioInfo>();
        // No selection is given, so every audio file the media store knows is listed, including
        // the app's own outputs. In the tests, alpha.mp3 comes before beta.mp3.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.DISPLAY_NAME);
        while (cursor != null && cursor.moveToNext()) {
            Music music = new Music(cursor, this);
            // No thumbnail is loaded here, so every row's thumb is null.
            songs.add(new AudioInfo(music.getTitle(), music.getmusicPath(), null));
        }
        if (cursor != null) {
            cursor.close();
        }
        final AudioInfoAdapter adapter = new AudioInfoAdapter(this, R.layout.audio_item, songs);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Music_list.this, Video_cutter.class);
                intent.putExtra("videopath", songs.get(position).getPath());
                intent.putExtra("position", position);
                intent.putExtra("video", false);
                startActivity(intent);
            }
        });
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new ActivityS2.SearchWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
