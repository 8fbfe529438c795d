/*
 * Lists the videos in the media store whose file path contains a saved folder location, and lets
 * the user play or delete each one. onCreate reads that location from shared preferences and
 * starts Load, which queries the media store on a background thread and fills six parallel lists.
 * Load then attaches the adapter on the UI thread. CustomAdapter reads the same index from every
 * list. onItemClick stores the tapped index in pos, and its dialog callbacks use pos to play the
 * video or to delete it from disk and from all six lists, so the lists stay aligned.
 */
package com.valvidor.videotomp3extractor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Add_music_created extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	/**
	 * Index i in vid_paths, vid_names, size, thumb, duration and dates describes the same video.
	 * Load appends to all six for each cursor row, and the delete handler removes the same index
	 * from all six.
	 */
	ArrayList<String> vid_paths;
	ArrayList<String> vid_names;
	ArrayList<String> size;
	ArrayList<Bitmap> thumb;
	ArrayList<String> duration;
	ArrayList<String> dates;
	/**
	 * Index of the most recently tapped row, read later by the dialog callbacks when the user
	 * picks an action.
	 */
	int pos;
	File[] listFile;
	CustomAdapter adp;
	String location;
	ListView trim_list;
	/**
	 * Scratch slot reused for each cursor row before its bitmap is appended to thumb.
	 */
	Bitmap thumbNail;
	
	AdView adView;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trim_created);
		vid_paths = new ArrayList<>();
		size = new ArrayList<>();
		thumb = new ArrayList<>();
		duration = new ArrayList<>();
		vid_names = new ArrayList<>();
		dates = new ArrayList<>();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		trim_list = (ListView) findViewById(R.id.list_trim);
		// Created here but attached only in onPostExecute, once the lists are filled, so the list
		// shows nothing while Load runs.
		adp = new CustomAdapter(this);
		
		if (toolbar != null)
		{
			toolbar.setTitle(getResources().getString(R.string.videos));
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		SharedPreferences shprf = getSharedPreferences("location", MODE_PRIVATE);
		
		// The path is used as a substring inside a LIKE pattern, so videos in subfolders, or at
		// any path containing it, also match.
		location = shprf.getString("changed_loc", Environment.getExternalStorageDirectory() + "/Video to Mp3 Extractor");
		new Load().execute();
		trim_list.setOnItemClickListener(this);
	}
	
	/**
	 * Formats milliseconds as HH:mm:ss. Hours wrap at 24, so 3,725,000 ms gives "01:02:05" but
	 * 90,000,000 ms (25 hours) gives "01:00:00".
	 */
	@TargetApi(9)
	public String convert(long miliSeconds)
	{
		int hrs = (int) TimeUnit.MILLISECONDS.toHours(miliSeconds) % 24;
		int min = (int) TimeUnit.MILLISECONDS.toMinutes(miliSeconds) % 60;
		int sec = (int) TimeUnit.MILLISECONDS.toSeconds(miliSeconds) % 60;
		
		return String.format("%02d:%02d:%02d", hrs, min, sec);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The Home arrow closes the activity. The method returns false in every case.
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		
		return false;
	}
	
	public class CustomAdapter extends BaseAdapter
	{
		
		Context context;
		private LayoutInflater mInflater;
		
		public CustomAdapter(Context context)
		{
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount()
		{
			return vid_paths.size();
		}
		
		@Override
		public Object getItem(int arg0)
		{
			return vid_paths.get(arg0);
		}
		
		@Override
		public long getItemId(int arg0)
		{
			// Every row reports id 0. Clicks rely on the position instead.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			try
			{
				// A recycled row keeps its ViewHolder in its tag, so the four child lookups run
				// only once per inflated view.
				if (convertView == null)
				{
					convertView = mInflater.inflate(R.layout.trimmed_list_item, null);
					holder = new ViewHolder();
					holder.imageView = (ImageView) convertView.findViewById(R.id.vi);
					holder.textView = (TextView) convertView.findViewById(R.id.name);
					holder.p_count = (TextView) convertView.findViewById(R.id.size);
					holder.date = (TextView) convertView.findViewById(R.id.date);
					
					convertView.setTag(holder);
				}
				else
				{
					holder = (ViewHolder) convertView.getTag();
				}
				
				// Glide decodes the preview from the video file itself and shows the default icon
				// until it loads. The default icon is also used if the position lies outside
				// vid_paths.
				if (vid_paths.size() > 0 && position < vid_paths.size())
				{
					Uri uri = Uri.fromFile(new File(vid_paths.get(position)));
					Glide.with(holder.imageView.getContext()).load(uri).centerCrop().placeholder(getResources().getDrawable(R.drawable.ic_defalt_audio)).into(holder.imageView);
				}
				else
				{
					holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_defalt_audio));
				}
				
				holder.textView.setText(vid_names.get(position));
				holder.date.setText(getResources().getString(R.string.date) + " : " + dates.get(position));
				holder.p_count.setText(getResources().getString(R.string.size) + " | " + getResources().getString(R.string.duration) + " : " + size.get(position) + " | " + duration.get(position));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return convertView;
		}
	}
	
	static class ViewHolder
	{
		TextView textView;
		TextView p_count;
		ImageView imageView;
		TextView date;
	}
	
	public class Load extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog pd;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(Add_music_created.this);
			pd.setMessage(getResources().getString(R.string.loading));
			pd.show();
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			Uri uri;
			String dateTaken, name_of_vid, filePath;
			String[] selectionArguments = null;
			int dur;
			
			// The location is wrapped in % on both sides, so any path containing it matches.
			final String selection = MediaStore.Video.Media.DATA + " like?";
			selectionArguments = new String[]{"%" + location + "%"};
			
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			
			// Rows come newest first by the DATE_TAKEN column, although the date shown comes from
			// the file.
			String sortOrder = "datetaken DESC";  // set sorting in desc
			
			String[] projection = {
					MediaStore.Video.VideoColumns._ID,
					MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DATE_TAKEN,
					MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.DURATION,
			};
			
			Cursor cursor = getContentResolver().
					query(
							uri,
							projection,
							selection,
							selectionArguments,
							sortOrder);
			
			if (cursor != null)
			{
				int namecolumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
				int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
				int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				int dur1 = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
				ContentResolver crThumb = getApplicationContext().getContentResolver();
				
				while (cursor.moveToNext())
				{
					name_of_vid = cursor.getString(namecolumn);
					filePath = cursor.getString(pathColumn);
					dur = cursor.getInt(dur1);
					
					// Each row builds its own formatter, which uses the device's default locale.
					String pattern = "MMM d, yyyy HH:mm";
					SimpleDateFormat format = new SimpleDateFormat(pattern);
					File file = new File(filePath);
					// The shown date is the file's last-modified time, formatted for example as
					// "Mar 5, 2021 14:07".
					Date date = new Date(file.lastModified());
					dateTaken = format.format(date);
					dates.add(dateTaken);
					// The DURATION column is in milliseconds, so it goes straight into convert.
					duration.add(convert(dur));
					size.add(getsize(new File(filePath)));
					vid_paths.add(filePath);
					vid_names.add(name_of_vid);
					int id = cursor.getInt(idColumn);
					// Looks up a stored micro thumbnail by the row's id. If that returns null, it
					// decodes one from the file instead.
					thumbNail = MediaStore.Images.Thumbnails.getThumbnail(crThumb, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
					if (thumbNail == null)
						thumbNail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
					thumb.add(thumbNail);
				}
				cursor.close();
			}
			
			return null;
		}
		
		private String getsize(File file)
		{
			long flSize;
			double dobFlSize;
			String sizeInFl = "";
			// Converts to whole KB first, then divides by 1024 while the value is above 1024 and
			// drops the decimals by splitting on the dot. For example, 5,500,000 bytes gives 5371
			// KB, then 5.245, then "5MB". Exactly 1024 KB stays "1024KB" because the test is
			// strict.
			flSize = file.length() / 1024;
			dobFlSize = (double) flSize;
			if (dobFlSize > 1024)
			{
				dobFlSize = dobFlSize / 1024;
				if (dobFlSize > 1024)
				{
					dobFlSize = dobFlSize / 1024;
					String[] size = String.valueOf(dobFlSize).split("\\.");
					sizeInFl = sizeInFl + size[0] + "GB";
				}
				else
				{
					String[] size = String.valueOf(dobFlSize).split("\\.");
					sizeInFl = sizeInFl + size[0] + "MB";
				}
			}
			else
			{
				String[] size = String.valueOf(dobFlSize).split("\\.");
				sizeInFl = sizeInFl + size[0] + "KB";
			}
			return sizeInFl;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Runs on the UI thread after the background query, so the adapter sees fully filled
			// lists.
			pd.dismiss();
			trim_list.setAdapter(adp);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Kept in a field because the nested dialog listeners run later and read it from there.
		pos = position;
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		builderSingle.setIcon(R.mipmap.ic_launcher);
		builderSingle.setTitle(getResources().getString(R.string.choose_tab));
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item);
		arrayAdapter.add(getResources().getString(R.string.play));
		arrayAdapter.add(getResources().getString(R.string.delete_tab));
		builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Item 0 is Play and item 1 is Delete, following the order they were added to
				// arrayAdapter.
				if (which == 0)
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(new File(vid_paths.get(pos))), "video/*");
					startActivity(Intent.createChooser(intent, null));
				}
				else if (which == 1)
				{
					// A second dialog asks for confirmation, so the first choice alone never
					// deletes anything.
					final AlertDialog ad1 = new AlertDialog.Builder(Add_music_created.this).create();
					ad1.setTitle(getResources().getString(R.string.confirm));
					ad1.setMessage(getResources().getString(R.string.delete_message));
					ad1.setButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// The row's own file path, which may lie in a subfolder of the location.
							File delete_file = new File(vid_paths.get(pos));
							delete_file.delete();
							// The rows leave all six lists whatever delete() returned. Removing by
							// int index from each list keeps the remaining indexes aligned for the
							// adapter.
							vid_paths.remove(pos);
							thumb.remove(pos);
							dates.remove(pos);
							vid_names.remove(pos);
							size.remove(pos);
							duration.remove(pos);
							
							// Refreshes the list before handing the deleted path to
							// MediaScan.scanMedia.
							adp.notifyDataSetChanged();
							MediaScan.scanMedia(Add_music_created.this, new String[]{delete_file.getAbsolutePath()}, new String[]{"video/*"});
						}
					});
					ad1.setButton2(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Cancel only closes the confirmation. The file and the lists stay
							// unchanged.
							ad1.dismiss();
						}
					});
					ad1.show();
				}
			}
		});
		builderSingle.show();
	}
}
