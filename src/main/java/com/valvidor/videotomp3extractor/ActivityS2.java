/*
 * Lists the audio files the app has made. onCreate queries the media store for audio rows whose
 * file path contains the folder from Chane_path.location, newest datetaken first. It wraps each
 * row in a Video and gives the list to a MovieListAdapter. The tap handler and the search watcher
 * share that list and adapter. A tap opens a chooser that plays the tapped file, and each finished
 * edit sends the whole search text to adapter.filter. SearchWatcher is also used by Music_list, so
 * a watcher only has to write afterTextChanged.
 */
package com.valvidor.videotomp3extractor;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the audio that the app made (the media store's audio under the output folder), newest
 * first, with a search field; a tap plays the file.
 */
public class ActivityS2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.audios);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ArrayList<Video> audios = new ArrayList<Video>();
        // The folder is wrapped in % on both sides, so any audio whose path contains the folder
        // text matches, files in its subfolders included.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + " like ?", new String[]{"%" + Chane_path.location(this) + "%"},
                "datetaken DESC");
        // The null test sits in the loop condition, so a null cursor gives an empty list and an
        // adapter with no rows.
        while (cursor != null && cursor.moveToNext()) {
            audios.add(new Video(cursor, null, this));
        }
        if (cursor != null) {
            cursor.close();
        }
        final MovieListAdapter adapter = new MovieListAdapter(this, audios);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.fromFile turns the row's path into a file URI. createChooser with a null
                // title lets the user pick the player, and the play intent travels inside the
                // chooser as its EXTRA_INTENT.
                intent.setDataAndType(Uri.fromFile(new File(audios.get(position).getMoviePath())), "audio/*");
                startActivity(Intent.createChooser(intent, null));
            }
        });
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new SearchWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });
    }

    /** A search field's watcher: only the text that it ends with counts. */
    abstract static class SearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
