/*
 * Shows the same grouped list of MediaStore video folders, but a tap opens AlbumWiseVideos_2 and
 * the static videofolder2 holds the instance. The ad and the toolbar's up navigation are set up in
 * onCreate before LoadAlbum starts. LoadAlbum blocks the screen with a progress dialog, then
 * builds arrayListAlbums in the background, running one count query per folder through
 * videoCountByAlbum. onPostExecute binds that list on the UI thread and removes the dialog. The
 * result forwarding in onActivityResult responds only to REQUEST_PATH.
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

public class Video_Folder_2 extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ListView lvVideoAlbum;
    private ArrayList<GalleryVideoAlbum> arrayListAlbums;
    private Toolbar toolbar;
    /**
     * Each onCreate overwrites this with the newest instance.
     */
    public static Activity videofolder2;
    private AdView mAdView;
    boolean onback = true;

    ProgressDialog mDialog;

    String bucket;
    String varfinal;

    String sceen = "off";


    /**
     * Matched against the request code in onActivityResult.
     */
    final int REQUEST_PATH = 100;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder);

        videofolder2 = this;
        lvVideoAlbum = (ListView) findViewById(R.id.listViewAlbum);
        arrayListAlbums = new ArrayList<GalleryVideoAlbum>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.SelectFolder);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        lvVideoAlbum.setOnItemClickListener(this);

        // The adapter is attached later, in setData, once this background task has finished.
        new LoadAlbum().execute();
    }


    /**
     * Reused by each videoCountByAlbum call, which closes it before returning.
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

            // Because the selection is placed inside parentheses, the clause reads WHERE (1) GROUP
            // BY 1,(2). This collapses the videos into one row per bucket id and name.
            String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
            // Sorts the folders by their latest date taken, newest first.
            String BUCKET_ORDER_BY = "MAX(datetaken) DESC";

            Uri videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Cursor cur = getContentResolver().query(videos, PROJECTION_BUCKET, BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);

            // When there are no rows, arrayListAlbums stays empty and setData does nothing.
            if (cur != null && cur.moveToFirst()) {

                String bucket;
                String date;
                String data;

                long bucket_ID;

                // The indexes do not change from row to row, so they are read once up front.
                int bucketColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
                int dateColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
                int dataColumn = cur.getColumnIndex(MediaStore.Files.FileColumns.DATA);

                int bucketID = cur.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);

                do {

                    bucket = cur.getString(bucketColumn);
                    date = cur.getString(dateColumn);
                    // The path of the video row kept by the grouping, which later serves as the
                    // folder's thumbnail.
                    data = cur.getString(dataColumn);

                    bucket_ID = cur.getInt(bucketID);

                    // Rows with no folder name, or an empty one, are left out.
                    if (bucket != null && bucket.length() > 0) {

                        GalleryVideoAlbum galleryVideoAlbum = new GalleryVideoAlbum();
                        galleryVideoAlbum.setBucketId(bucket_ID);
                        galleryVideoAlbum.setBucketName(bucket);
                        galleryVideoAlbum.setDateTaken(date);
                        galleryVideoAlbum.setData(data);
                        // One count query per folder, keyed by bucket id, so folders sharing a
                        // name each get their own count.
                        galleryVideoAlbum.setTotalCount(videoCountByAlbum("" + bucket_ID));
                        arrayListAlbums.add(galleryVideoAlbum);
                    }

                } while (cur.moveToNext());
            }

            // The cursor is closed on both the empty and the non-empty path.
            if (cur != null)
                cur.close();
            return null;
        }

        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before the query. Because the dialog cannot be cancelled, the
            // screen stays blocked until onPostExecute.
            mDialog = new ProgressDialog(Video_Folder_2.this);
            mDialog.setMessage(getResources().getString(R.string.loading));
            mDialog.setCancelable(false);
            mDialog.show();

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {

            // The list is complete by this point, because onPostExecute runs only after
            // doInBackground returns.
            setData();

            try {
                // Errors from dismissing are caught and ignored, and mDialog is set to null no
                // matter what.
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
     * Counts videos whose bucket id equals bucket, returning 0 if none match or the
     * query throws. Replaces the bucket field and mVideoCursor on every call.
     */
    public int videoCountByAlbum(String bucket) {

        try {
            this.bucket=bucket;
            // The id goes in as a bound argument. For example, the bucket "42" yields bucket_id =
            // ? with the argument "42".
            String searchParams = MediaStore.Video.VideoColumns.BUCKET_ID + " = ?";
            mVideoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, searchParams, new String[]{this.bucket}, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");

            // All columns are fetched because the projection is null, but only getCount is read.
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

        // With no folders, the list view never gets an adapter.
        if (arrayListAlbums.size() > 0) {

            // Creates the adapter on the first call. On later calls it notifies the adapter, then
            // passes the list again and reattaches it.
            if (videoAlbumAdapter == null) {
                videoAlbumAdapter = new VideoAlbumAdapter(this);
            } else
                videoAlbumAdapter.notifyDataSetChanged();

            videoAlbumAdapter.setData(arrayListAlbums);
            lvVideoAlbum.setAdapter(videoAlbumAdapter);
        }
    }


    /**
     * Passes the folder name as "Bucket name", its id as "Bucket id" and varfinal as
     * "passingvariable2". varfinal is never assigned in this class.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The folder name overwrites the bucket field, which last held an id string from the
        // counting pass.
        bucket = arrayListAlbums.get(position).getBucketName();
        onback = false;
        sceen = "on";

        Intent intent = new Intent(Video_Folder_2.this, AlbumWiseVideos_2.class);
        intent.putExtra("Bucket name", bucket);
        intent.putExtra("Bucket id", arrayListAlbums.get(position).getBucketId());
        Bundle bundle = new Bundle();
        bundle.putString("passingvariable2", varfinal);
        intent.putExtras(bundle);

        // The same name is printed both before and after the activity starts.
        System.out.println(bucket);
        startActivity(intent);
        System.out.println(bucket);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For REQUEST_PATH with RESULT_OK, hands the returned "path" extra back to this
        // screen's caller and finishes.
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
     * Inflates no items. Returning true keeps the empty menu enabled.
     */
    public boolean onCreateOptionsMenu(final Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean mResult;
        switch (item.getItemId()) {


            // The up arrow acts the same as pressing back.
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
