/*
 * Lists the videos of one media bucket from the MediaStore and lets the user re-sort or open them.
 * onCreate sets up the toolbar and ad, writes the sort preference and starts LoadData. LoadData
 * queries the bucket on a background thread into the static videoList, then builds a
 * VideoListAdapter on it and attaches it to the ListView. A sort menu item sets name and reruns
 * LoadData, which replaces both the list and the adapter. A row tap stores the chosen path and
 * position and opens MainActivity, and a result with request code 1000 is passed back to this
 * screen's caller.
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

/**
 * Lists the videos of the one media bucket named by the "Bucket name" and "Bucket id" extras, in
 * the order picked from the menu. Tapping a row opens MainActivity with that video's path and
 * position.
 */
public class AlbumWiseVideos_2 extends AppCompatActivity implements AdapterView.OnItemClickListener {

    String bucketName;
    ListView album_wise_list;
    /**
     * Set to this instance in onCreate; being static, it holds the most recently created instance
     * of this screen.
     */
    public static Activity awv;
    Toolbar toolbar;
    /**
     * Written to the "SortingOder" preferences under "odertype" in onCreate.
     */
    String sorting = "recent";
    /**
     * Sort key read by LoadData: "recent", "az", "za" or "duration". It starts at "recent", so the
     * first load is newest first.
     */
    String name = "recent";
    /**
     * Position of the last tapped row.
     */
    int ps;
    /**
     * Path of the last tapped row's video, set only by the row click listener; the local path in
     * getView shadows it.
     */
    static String path = null;
    VideoListAdapter videoListAdapter;
    /**
     * Static, and each LoadData run replaces it with a new list, so an adapter built earlier keeps
     * pointing at the old list.
     */
    static ArrayList<Video> videoList;
    Thumbloader thumbload;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_album_wise_videos);
    awv = this;
    album_wise_list =  (ListView)findViewById(R.id.album_wise_images_gridview);
      toolbar = (Toolbar) findViewById(R.id.tool_bar);
      toolbar.setTitle(R.string.select_video);
      setSupportActionBar(toolbar);
      final ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
          actionBar.setHomeButtonEnabled(true);
          actionBar.setDisplayHomeAsUpEnabled(true);
      }
      AdView mAdView = (AdView) findViewById(R.id.adView);
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);
      album_wise_list.setItemsCanFocus(true);
      thumbload = new Thumbloader();
      // getExtras() must be non-null, so the caller has to pass extras; the bucket id is read
      // later, inside LoadData.
      bucketName   = getIntent().getExtras().getString("Bucket name");
      album_wise_list.setOnItemClickListener(this);


      // commit writes synchronously, so "odertype" is present before any menu item is handled, and
      // that is what makes onOptionsItemSelected read the "name" key.
      SharedPreferences.Editor editor = getSharedPreferences("SortingOder", MODE_PRIVATE).edit();
      editor.putString("odertype", sorting);

      editor.commit();


      // Empty until LoadData runs, and LoadData assigns a new list rather than filling this one.
      videoList = new ArrayList<Video>();


      // The first load uses name's initial "recent", which sorts by date taken, newest first.
      new LoadData().execute();
  }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
    }

    /**
     * Binds each Video in the list it was given to a row and opens MainActivity on tap. It keeps
     * its own reference to the list, so a new LoadData run needs a new adapter, which
     * onPostExecute provides.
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
            // Ids are positions, so they stay stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // A new row is inflated and its child views are looked up once; a recycled row brings
            // its ViewHolder along in its tag.
            if (convertView == null){
                // 1. Create inflater
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.album_wise_video_single, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.durations = (TextView) convertView.findViewById(R.id.durations);

                viewHolder.date = (TextView) convertView.findViewById(R.id.date);
                viewHolder.size = (TextView) convertView.findViewById(R.id.size);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.thumbnail =  (ImageView)convertView.findViewById(R.id.thumbimage);
                viewHolder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.ll1);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Video video = (Video) getItem(position);


            // The listener is set again on every bind, so a recycled row opens the video at its
            // current position, not the one it first showed.
            viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter's own list, the same one getItem uses.
                    path = videoList.get(position).getMoviePath();
                    ps = position;
                    Intent intent=new Intent(AlbumWiseVideos_2.this,MainActivity.class);
                    intent.putExtra("videopath",path);
                    intent.putExtra("position",position);
                    startActivity(intent);
                }
            });


            if (null != video.getMoviePath()) {
                // The thumbnail stored on the Video is set first. Glide then loads a 200x200
                // center-cropped frame from the file itself, with the launcher icon as
                // placeholder.
                viewHolder.thumbnail.setImageBitmap(video.getThumb());
                Uri uri = Uri.fromFile(new File(video.getMoviePath()));

                Glide.with(AlbumWiseVideos_2.this)
                        .load(uri)
                        .override(200,200)
                        .centerCrop()
                        .placeholder(getResources().getDrawable(R.mipmap.ic_launcher))
                        .into(viewHolder.thumbnail);

            }

            viewHolder.title.setText(video.getTitle());

            // This local path shadows the static field. The date and time come from the file's
            // last-modified time, not from the MediaStore.
            String path=video.getMoviePath();
            File file = new File(path);

            Date lastModDate = new Date(file.lastModified());
            // "MMMM dd, yyyy" gives the full month name and "hh:mm aaa" a 12-hour time with an
            // AM/PM marker, both in the default locale.
            Format formatter = new SimpleDateFormat("MMMM dd, yyyy");
            String datee = formatter.format(lastModDate);
            Format formatter2 = new SimpleDateFormat("hh:mm aaa");
            String time = formatter2.format(lastModDate);

            viewHolder.date.setText(datee);
            viewHolder.size.setText(readableFileSize(video.getSize()));


            viewHolder.durations.setText(timeconvert(video.getDuration()));

            viewHolder.time.setText(time);

            return convertView;

        }


    }


    /**
     * Caches a row's child views in the row's tag, so getView looks them up only once per inflated
     * row.
     */
    static class ViewHolder {
        TextView title;
        TextView size;
        TextView date;
        int id;
        TextView durations;
        TextView time;
        ImageView thumbnail;

        RelativeLayout relativeLayout;

        ImageView selectimage, chotatick,thumbimage;


    }

    /**
     * Inflates the sort items that onOptionsItemSelected handles.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_albumwiseimages, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences sharedpreferences=getSharedPreferences("SortingOder", MODE_PRIVATE);

        String restoredText = sharedpreferences.getString("odertype", null);
        // Once onCreate has stored "odertype", name is first reloaded from the "name" key (default
        // "recent"). The sort cases then overwrite it, so only the home item and unhandled items
        // keep the reloaded value.
        if (restoredText != null) {
            name = sharedpreferences.getString("name", "recent");
        }
        switch (item.getItemId()){
            // Each sort item sets name and reruns LoadData, which queries again in the new order
            // and rebuilds the adapter.
            case R.id.menu_sort_by_az:
                name="az";
                new LoadData().execute();
                return true;
            case R.id.menu_sort_by_za:
                name="za";
                new LoadData().execute();
                return true;
            case R.id.menu_sort_recent:
                name="recent";
                new LoadData().execute();
                return true;

            case R.id.menu_sort_by_duration:
                name="duration";
                new LoadData().execute();
                return true;
            // The Up arrow acts like Back.
            case android.R.id.home:
                onBackPressed();
                return true;



        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the largest 1024-based unit not above size. Example: for 1536, digitGroups =
     * floor(log10 1536 / log10 1024) = 1, so 1536/1024 = 1.5 and the result is "1.5 KB". Zero or a
     * negative size returns "0" before the logarithm, which would be undefined for it.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Splits milliseconds into fields, each taken modulo its range. Example: 3,725,000 ms is 1 h,
     * 62 min and 3725 s, which gives 1, 2 and 5, so "01:02:05". Hours wrap at 24.
     */
    public String timeconvert(long duration){

        int hrs = (int) TimeUnit.MILLISECONDS.toHours(duration) % 24;
        int min = (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
        return String.format("%02d:%02d:%02d",hrs, min, sec);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1000 is handled: its "path" goes back to this
        // screen's caller with RESULT_OK, and this screen closes.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            String ppath = data.getStringExtra("path");
            Intent ii = new Intent();
            ii.putExtra("path", ppath);
            setResult(RESULT_OK, ii);
            finish();
        }
    }


    /**
     * Loads a MINI_KIND thumbnail for each video ID and publishes after each one so rows refresh
     * progressively. videoListAdapter must be set before it runs, because onProgressUpdate
     * dereferences it.
     */
    class Thumbloader extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the latest fetched thumbnail; only the background thread writes it.
         */
        Bitmap cover;

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            videoListAdapter.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 0; i < videoList.size(); i++) {

                int id_list=videoList.get(i).getid();


                // getThumbnail can block while the system makes the thumbnail, which is why this
                // runs in doInBackground.
                cover = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                        id_list, MediaStore.Video.Thumbnails.MINI_KIND,
                        null);

                videoList.get(i).setThumb(cover);
                publishProgress();
            }
            return null;
        }
    }



    public class LoadData extends AsyncTask<String, Void, String>
    {
        /**
         * Shown from onPreExecute until onPostExecute.
         */
        private ProgressDialog mDialog;
        @Override
        protected String doInBackground(String... params)
        {
            try{
                // The bucket name and id are bound as "?" arguments, so they need no quoting or
                // escaping.
                String selectionPart= "bucket_display_name = ? AND bucket_id = ?";

                // Each run gets a fresh list, assigned to the static field before the query.
                videoList= new ArrayList<Video>();


                String[] mediaColumns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,MediaStore.Video.Media.MIME_TYPE,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.SIZE};

                // Maps name to a sort clause: "recent" puts the newest date taken first, "az" and
                // "za" sort by display name, and "duration" puts the longest first. The match
                // ignores case.
                String order="";
                if(name .equalsIgnoreCase("recent")){
                    order = MediaStore.Video.Media.DATE_TAKEN + " DESC";

                }else if(name .equalsIgnoreCase("az")){
                    order=MediaStore.Video.Media.DISPLAY_NAME+" ASC";
                }else if(name .equalsIgnoreCase("za")){
                    order= MediaStore.Video.Media.DISPLAY_NAME+" DESC";
                }else if(name .equalsIgnoreCase("duration")){
                    order= MediaStore.Video.Media.DURATION+" DESC";
                }
                final String[] thumbnailColumns = new String[] { MediaStore.Video.Thumbnails.DATA };

                // The "Bucket id" extra defaults to 0 when absent and is bound as its decimal
                // string.
                Cursor cursor =getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, selectionPart, new String[] { bucketName, "" + getIntent().getLongExtra("Bucket id", 0) },

                        order);


                // A null or empty cursor leaves videoList empty.
                if(cursor != null && cursor.moveToFirst()){

                    do {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));

                        // One query per video for its thumbnail path, matched on VIDEO_ID.
                        Cursor thumbnailCursor = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,  thumbnailColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?", new String[] { "" + id }, null);


                        // The Video constructor must finish reading both cursors here, because the
                        // thumbnail cursor is closed right after and the main cursor then moves
                        // on.
                        videoList.add(new Video(cursor,thumbnailCursor,AlbumWiseVideos_2.this));



                        thumbnailCursor.close();


                    }while(cursor.moveToNext());
                }
                if(cursor != null)
                    cursor.close();




            }catch(Exception e){
                // Any failure ends the load with the rows already added; onPostExecute still runs
                // and shows them.
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPreExecute()
        {
            try{

                mDialog = new ProgressDialog(
                        AlbumWiseVideos_2.this);
                mDialog.setMessage(getResources().getString(R.string.loading));
                // Not cancelable, so the screen stays blocked until the load ends.
                mDialog.setCancelable(false);
                mDialog.show();

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected void onPostExecute(String result)
        {
            try{
                mDialog.cancel();
                // A new adapter is built on the current static list, because the old adapter still
                // holds the list this run replaced.
                videoListAdapter = new VideoListAdapter(AlbumWiseVideos_2.this, videoList);
                album_wise_list.setAdapter(videoListAdapter);
                album_wise_list.invalidateViews();
            }catch(Exception e){
                e.printStackTrace();
            }

                }
            }



}
