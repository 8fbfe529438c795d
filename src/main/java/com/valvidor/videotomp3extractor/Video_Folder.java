/*
 * Lists the device's video folders from MediaStore and opens AlbumWiseVideos for the folder the
 * user taps. onCreate sets up the toolbar and the ad, registers the row listener and starts
 * LoadAlbum. LoadAlbum shows a blocking progress dialog on the UI thread, then runs a grouped
 * query in the background. For each folder it counts the videos with videoCountByAlbum and adds an
 * entry to arrayListAlbums. Only after that does onPostExecute bind the list through setData and
 * close the dialog. Both the background work and the tap handler write to the bucket field.
 */
package com.valvidor.videotomp3extractor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Video_Folder extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView lvVideoAlbum;
    private ArrayList<GalleryVideoAlbum> arrayListAlbums;
    private Toolbar toolbar;
    /**
     * Points to the most recently created instance, since every onCreate overwrites it.
     */
    public static Activity videofolder;
    private AdView mAdView;
    boolean onback = true;

    ProgressDialog mDialog;

    String bucket;
    String varfinal;

    String sceen = "off";


    /**
     * This is the request code that onActivityResult compares against.
     */
    final int REQUEST_PATH = 100;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder);

        videofolder = this;
        lvVideoAlbum = (ListView) findViewById(R.id.listViewAlbum);
        arrayListAlbums = new ArrayList<GalleryVideoAlbum>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.SelectFolder);

        setSupportActionBar(toolbar);

        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request loads on its own, separate from the folder query.
        mAdView.loadAd(adRequest);




        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        lvVideoAlbum.setOnItemClickListener(this);

        // Starts the background load. The list view gets its adapter only when onPostExecute calls
        // setData.
        new LoadAlbum().execute();
    }


    /**
     * Shared by every videoCountByAlbum call. Each call replaces the cursor and closes it before
     * returning.
     */
    private Cursor mVideoCursor = null;

    //GET VIDEO ALBUMS
    public class LoadAlbum extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            String[] PROJECTION_BUCKET = {
                    MediaStore.Video.VideoColumns.BUCKET_ID,
                    MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.VideoColumns.DATE_TAKEN,
                    MediaStore.Files.FileColumns.DATA};

            // The provider wraps the selection in parentheses, so this becomes WHERE (1) GROUP BY
            // 1,(2). That yields one row per bucket id and display name instead of one row per
            // video.
            String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
            // Orders folders by the date their newest video was taken, most recent first.
            String BUCKET_ORDER_BY = "MAX(datetaken) DESC";

            Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cur = getContentResolver().query(videos, PROJECTION_BUCKET, BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);

            // moveToFirst returns false on an empty result. The list then stays empty and setData
            // never creates the adapter.
            if (cur != null && cur.moveToFirst()) {

                String bucket;
                String date;
                String data;

                long bucket_ID;

                // The column indexes are the same for every row, so they are looked up once before
                // the loop.
                int bucketColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                int dateColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
                int dataColumn = cur.getColumnIndex(MediaStore.Files.FileColumns.DATA);

                int bucketID = cur.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);

                do {

                    bucket = cur.getString(bucketColumn);
                    date = cur.getString(dateColumn);
                    // This is the file path of whichever video row the grouping kept. The adapter
                    // loads it as the folder's thumbnail.
                    data = cur.getString(dataColumn);

                    bucket_ID = cur.getInt(bucketID);

                    // Rows whose folder name is null or empty are skipped.
                    if (bucket != null && bucket.length() > 0) {

                        GalleryVideoAlbum galleryVideoAlbum = new GalleryVideoAlbum();
                        galleryVideoAlbum.setBucketId(bucket_ID);
                        galleryVideoAlbum.setBucketName(bucket);
                        galleryVideoAlbum.setDateTaken(date);
                        galleryVideoAlbum.setData(data);
                        // Runs one extra query per folder, on this background thread. The count
                        // matches by bucket id, so two folders with the same name each report
                        // their own total.
                        galleryVideoAlbum.setTotalCount(videoCountByAlbum("" + bucket_ID));
                        arrayListAlbums.add(galleryVideoAlbum);
                    }

                } while (cur.moveToNext());
            }

            // The cursor is closed whether or not it held any rows.
            if (cur != null)
                cur.close();
            return null;
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so the
            // user waits until onPostExecute closes it.
            mDialog = new ProgressDialog(Video_Folder.this);
            mDialog.setMessage(getResources().getString(R.string.loading));
            mDialog.setCancelable(false);
            mDialog.show();

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread after doInBackground returns, so the list it filled is
            // complete before it is bound.
            setData();

            try {
                // Any error while dismissing is swallowed, such as when the dialog's window is
                // already gone. The finally block clears mDialog in every case.
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();

            } catch (IllegalArgumentException ie) {

            } catch (Exception e) {
            } finally {
                mDialog = null;
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Returns how many videos have the given bucket id. Returns 0 when there are none or
     * the query throws. Also overwrites the bucket field and mVideoCursor on every call.
     */
    public int videoCountByAlbum(String bucket) {

        try {
            this.bucket=bucket;
            // The id is bound as an argument. For example, the bucket "5" turns into bucket_id = ?
            // with the argument "5".
            String searchParams = MediaStore.Video.VideoColumns.BUCKET_ID + " = ?";
            mVideoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, searchParams, new String[]{this.bucket}, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");

            // A null projection fetches every column, although only the row count is used.
            if (mVideoCursor != null && mVideoCursor.getCount() > 0) {
                int count = mVideoCursor.getCount();
                mVideoCursor.close();
                return count;
            } else if (mVideoCursor != null) {

                mVideoCursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    private VideoAlbumAdapter videoAlbumAdapter;

    private void setData() {

        // If the list is empty, the ListView is left without an adapter.
        if (arrayListAlbums.size() > 0) {
            // The first call creates the adapter. Later calls notify it, then hand over the same
            // list and attach the adapter again.
            if (videoAlbumAdapter == null) {
                videoAlbumAdapter = new VideoAlbumAdapter(this);
            } else
                videoAlbumAdapter.notifyDataSetChanged();

            videoAlbumAdapter.setData(arrayListAlbums);
            lvVideoAlbum.setAdapter(videoAlbumAdapter);
        }
    }

    /**
     * Sends the folder name under the key "Bucket name" and its id under "Bucket id". varfinal is
     * not assigned in this class, so "passingvariable2" carries null unless it is set elsewhere.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Replaces the bucket field, which videoCountByAlbum last set to an id string, with the
        // folder name.
        bucket = arrayListAlbums.get(position).getBucketName();
        onback = false;
        sceen = "on";

        Intent intent = new Intent(Video_Folder.this, AlbumWiseVideos.class);
        intent.putExtra("Bucket name", bucket);
        intent.putExtra("Bucket id", arrayListAlbums.get(position).getBucketId());
        Bundle bundle = new Bundle();
        bundle.putString("passingvariable2", varfinal);
        intent.putExtras(bundle);

        System.out.println(bucket);
        // The println calls before and after this line print the same folder name.
        startActivity(intent);
        System.out.println(bucket);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the "path" extra from a RESULT_OK reply to REQUEST_PATH to this
        // screen's caller, then closes. The launch in onItemClick does not request a result.
        if (requestCode == REQUEST_PATH) {
            if (resultCode == RESULT_OK) {
                String ppath = data.getStringExtra("path");

                Intent ii = new Intent();
                ii.putExtra("path", ppath);
                setResult(RESULT_OK, ii);
                finish();

            }
        }
    }
    /**
     * No items are inflated here. Returning true still allows the empty menu to be shown.
     */
    public boolean onCreateOptionsMenu(final Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean mResult;
        switch (item.getItemId()) {

            // The toolbar's up arrow does the same thing as the back button.
            case android.R.id.home:

                onBackPressed();
                mResult = true;
                break;

            default:
                mResult = super.onOptionsItemSelected(item);
                break;
        }
        return mResult;

    }


}
