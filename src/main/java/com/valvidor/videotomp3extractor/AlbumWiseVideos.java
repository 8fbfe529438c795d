/*
 * Lists the videos of one media bucket from MediaStore, re-sorts them on request, and opens
 * Video_cutter for the tapped video. onCreate reads the bucket name and starts LoadData, which
 * queries MediaStore off the main thread into the static videoList. On the main thread, LoadData
 * then wraps that list in a new VideoListAdapter. Each sort menu item sets name and reruns
 * LoadData, so the sort order is applied by the query rather than in memory. When a result with
 * request code 1000 and RESULT_OK arrives, its "path" extra is passed back to this activity's
 * caller.
 */
package com.valvidor.videotomp3extractor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AlbumWiseVideos extends AppCompatActivity implements AdapterView.OnItemClickListener {
    String bucketName;
    Thumbloader thumbload;
    /**
     * The list is static and is replaced on every LoadData run; each adapter keeps the list it was
     * built with, so the shown rows change only when a new adapter is set.
     */
    static ArrayList<Video> videoList;
    /**
     * Holds the path of the last tapped video; the local path in getView shadows it.
     */
    static String path = null;
    int ps;
    ListView album_wise_list;
    VideoListAdapter videoListAdapter;
    /**
     * Written to preferences as the "odertype" value in onCreate.
     */
    String sorting = "recent";
    /**
     * Sort key read by LoadData: "recent", "az", "za" or "duration"; any other value leaves the
     * sort order empty.
     */
    String name = "recent";
    /**
     * Exposes the current instance through a static field, so it points at the most recently
     * created instance.
     */
    static public Activity awv;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_wise_videos);
        awv = this;
        album_wise_list = (ListView) findViewById(R.id.album_wise_images_gridview);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.select_video);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        album_wise_list.setItemsCanFocus(true);
        // The loader is only constructed here; its doInBackground needs videoList filled and
        // videoListAdapter set before it runs.
        thumbload = new Thumbloader();
        // The launching intent must carry a "Bucket name" extra. Its value is the exact bucket
        // display name matched by the query, together with the "Bucket id" extra.
        Bundle extras = getIntent().getExtras();
        bucketName = extras.getString("Bucket name");
        album_wise_list.setOnItemClickListener(this);
        // commit writes synchronously, so "odertype" is stored before any menu handler reads it.
        SharedPreferences.Editor editor = getSharedPreferences("SortingOder", MODE_PRIVATE).edit();
        editor.putString("odertype", sorting);
        editor.commit();
        // Starts with an empty list so videoList is not null before LoadData finishes.
        videoList = new ArrayList<Video>();
        new LoadData().execute();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_albumwiseimages, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "name" key is reloaded only when "odertype" is present, falling back to "recent"; a
        // sort item then overrides it.
        SharedPreferences prefs = getSharedPreferences("SortingOder", MODE_PRIVATE);
        String restoredText = prefs.getString("odertype", null);
        if (restoredText != null) {
            name = prefs.getString("name", "recent");
        }

                      switch (item.getItemId()) {
                case R.id.menu_sort_by_az:
                    name = "az";
                    new LoadData().execute();

                    break;
                case R.id.menu_sort_by_za:
                    name = "za";
                    new LoadData().execute();
                    break;

                case R.id.menu_sort_recent:

                    name = "recent";
                    new LoadData().execute();

                    break;
                case R.id.menu_sort_by_duration:

                    name = "duration";
                    new LoadData().execute();

                    break;

                // The toolbar's up arrow acts like the back button.
                case android.R.id.home:
                    onBackPressed();
                    break;


                default:
                    return super.onOptionsItemSelected(item);
            }

        return true;
    }

    /**
     * Row taps are handled by the click listener that getView sets on each row's layout, not here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; getView fills only title,
     * durations, date, size, time, thumbnail and relativeLayout.
     */
    class ViewHolder {
        TextView title;
        TextView date;
        TextView durations;
        ImageView thumbnail;
        TextView time;
        ImageView chotatick;

        TextView format;
        RelativeLayout relativeLayout;
        int id;
        ImageView selectimage;
        TextView size;

    }

    /**
     * Binds each Video to a row built from album_wise_video_single.
     */
    public class VideoListAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<Video> videoList;

        public VideoListAdapter(Context context, ArrayList<Video> videoList) {
            this.context = context;
            this.videoList = videoList;

        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            final Video video;
            if (convertView == null) {
                // Inflate a single row view from album_wise_video_single.xml

                holder = new ViewHolder();
                LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.album_wise_video_single, null);

                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.durations = (TextView) convertView.findViewById(R.id.durations);
                holder.date = (TextView) convertView.findViewById(R.id.date);
                holder.size = (TextView) convertView.findViewById(R.id.size);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbimage);
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.ll1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            video = (Video) getItem(position);

            // Set on every bind, not only on inflation, because a recycled row must capture its
            // current position.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the path and position in the activity's fields before launching,
                    // then also sends both as extras.
                    path = videoList.get(position).getMoviePath();
                    ps = position;
                    Intent intent = new Intent(AlbumWiseVideos.this, Video_cutter.class);
                    intent.putExtra("videopath", path);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });



            if (video.getMoviePath() != null) {
                // Shows any bitmap already stored on the Video, after which Glide replaces it with
                // a frame from the file, scaled to 200x200 and center-cropped, showing the
                // launcher icon while loading.
                holder.thumbnail.setImageBitmap(video.getThumb());

                Uri uri = Uri.fromFile(new File(video.getMoviePath()));
                Glide
                        .with(AlbumWiseVideos.this)
                        .load(uri)

                        .override(200, 200)
                        .centerCrop()


                        .placeholder(AlbumWiseVideos.this.getResources().getDrawable(R.mipmap.ic_launcher))
                        .into(holder.thumbnail);
            }
            holder.title.setText(video.getTitle());
            String path = video.getMoviePath();

            File file = new File(path);
            // File.lastModified returns 0 for a missing file, so such a row shows the epoch date.
            Date lastModDate = new Date(file.lastModified());
            // Both formats use the default locale, e.g. "March 05, 2020" and "04:30 PM".
            Format formatter = new SimpleDateFormat("MMMM dd, yyyy");
            String datee = formatter.format(lastModDate);

            Format formatter2 = new SimpleDateFormat("hh:mm aaa");
            String time = formatter2.format(lastModDate);
            holder.date.setText(datee);
            holder.size.setText(readableFileSize(video.getSize()));


            holder.durations.setText(timeconvert(video.getDuration()));
            holder.time.setText(time);

            return convertView;

        }
    }

    /**
     * Picks the 1024-based unit from the base-1024 logarithm, e.g. 1536 gives log ratio 1.06, so 1
     * group, 1536 / 1024 = 1.5, and "1.5 KB"; 1048576 gives exactly 2 and "1 MB".
     */
    public static String readableFileSize(long size) {

        // Zero and negative sizes return before log10, which is undefined for them.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Formats as HH:MM:SS, e.g. 3725000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 = 5 s, so
     * "01:02:05"; hours wrap at 24, so 25 h shows "01".
     */
    public String timeconvert(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis) % TimeUnit.DAYS.toHours(1),
                TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1));

    }
    /**
     * Queries MediaStore off the main thread for videos in the bucket named by bucketName and the
     * "Bucket id" extra, then hands the list to a new adapter on the main thread. Each run starts
     * from an empty list, so repeated sorts never duplicate rows.
     */
    public class LoadData extends AsyncTask<String, Void, String> {
        private ProgressDialog mDialog;
        @Override
        protected String doInBackground(String... arg0) {

            try {
                // Matches both the display name and the id, so only rows with that exact name and
                // id are returned.
                String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ? AND " + MediaStore.Video.Media.BUCKET_ID + " = ?";
                // The id is bound as its decimal string; a missing "Bucket id" extra binds "0".
                String[] selectionArgs = {bucketName, "" + getIntent().getLongExtra("Bucket id", 0)};


                // Replaces the shared list instead of clearing it, so the adapter currently shown
                // keeps its old rows until onPostExecute installs a new one.
                videoList = new ArrayList<Video>();
                String[] projection = {MediaStore.Video.Media._ID,

                        MediaStore.Video.Media.TITLE,

                        MediaStore.Video.Media.DATA,

                        MediaStore.Video.Media.MIME_TYPE,

                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION,

                };
                String sortOrder = "";
                // Maps the sort key to an ORDER BY clause: newest taken first, display name A to Z
                // or Z to A, or longest first.
                if (name.equalsIgnoreCase("recent")) {
                    sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
                } else if (name.equalsIgnoreCase("az")) {
                    sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";


                } else if (name.equalsIgnoreCase("za")) {


                    sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " DESC";

                } else if (name.equalsIgnoreCase("duration")) {

                    sortOrder = MediaStore.Video.Media.DURATION + " DESC";
                }


                Cursor displayimagescursor = getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,

                        sortOrder);
                if (displayimagescursor != null) {
                    if (displayimagescursor.moveToFirst()) {

                        do {
                            int videoId = displayimagescursor.getInt(displayimagescursor.getColumnIndex(MediaStore.Video.Media._ID));
                            String[] thumbColumns = {MediaStore.Video.Thumbnails.DATA};
                            // Runs one extra thumbnail query per video, selected by the video's
                            // _ID.
                            Cursor thumbCursor = getContentResolver().query(
                                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?", new String[]{"" + videoId}, null);


                            // The Video constructor reads the main cursor at its current row
                            // together with this row's thumbnail cursor.
                            videoList.add(new Video(displayimagescursor, thumbCursor, AlbumWiseVideos.this));
                            thumbCursor.close();
                        } while (displayimagescursor.moveToNext());
                    }
                    displayimagescursor.close();
                }
            } catch (Exception e) {
                // Any failure ends the scan, but rows already added stay in videoList and are
                // still shown by onPostExecute.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                mDialog = new ProgressDialog(AlbumWiseVideos.this);

                mDialog.setMessage(getResources().getString(R.string.loading));
                // The dialog cannot be dismissed by the user, blocking the screen until
                // onPostExecute cancels it.
                mDialog.setCancelable(false);
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                mDialog.cancel();
                // A fresh adapter is built each run because the previous one still holds the
                // replaced list.
                videoListAdapter = new VideoListAdapter(AlbumWiseVideos.this, videoList);

                album_wise_list.setAdapter(videoListAdapter);

                album_wise_list.invalidateViews();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the returned "path" extra to this activity's caller and closes the list.
        if (requestCode == 1000 && resultCode == RESULT_OK) {

            String v = data.getStringExtra("path");

            Intent in = new Intent();
            in.putExtra("path", v);
            setResult(RESULT_OK,in);
            finish();
        }

    }

    /**
     * Fetches a MINI_KIND thumbnail for each video in order and refreshes the list after each one.
     * videoListAdapter must already be set, or onProgressUpdate fails.
     */
    class Thumbloader extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the latest fetched thumbnail; it is overwritten on each loop pass.
         */
        Bitmap cover;

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread after each thumbnail, so rows are redrawn one video at a
            // time.
            videoListAdapter.notifyDataSetChanged();

        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < videoList.size(); i++) {
                int videoId = videoList.get(i).getid();
                // getThumbnail blocks until the MINI_KIND bitmap is available, which is why this
                // loop runs in the background.
                cover = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);


                videoList.get(i).setThumb(cover);
                publishProgress();
            }


            return null;
        }
    }
}
