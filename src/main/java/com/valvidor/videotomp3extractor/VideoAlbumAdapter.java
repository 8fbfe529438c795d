/*
 * Turns folder entries into list rows. Each row shows the folder name, its video count in
 * parentheses and a thumbnail that Glide loads from the entry's file path. Items come from the
 * CommonAdapter base through getItem and its setData.
 */
package com.valvidor.videotomp3extractor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

public class VideoAlbumAdapter extends CommonAdapter<GalleryVideoAlbum> {

	private Context mContext;

	public VideoAlbumAdapter(Context c) {
		mContext = c;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// A new row is inflated and its child views are looked up once. A recycled row instead
		// reuses the holder stored in its tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			holder = new ViewHolder();
			holder.position = position;
			convertView = vi.inflate(R.layout.list_item_gallery_album, null);
			holder.albumName = (TextView) convertView
					.findViewById(R.id.list_gallery_album_tv_albumname);
			holder.albumCount = (TextView) convertView
					.findViewById(R.id.list_gallery_album_tv_count);
			holder.imgThumb = (ImageView) convertView
					.findViewById(R.id.list_gallery_album_ib_right_arrow);
		} else
			holder = (ViewHolder) convertView.getTag();

		GalleryVideoAlbum galleryVideoAlbum = getItem(position);
		holder.albumName.setText(galleryVideoAlbum.getBucketName());

		// For example, a count of 7 is shown as "(7) ".
		holder.albumCount.setText("(" + galleryVideoAlbum.getTotalCount() + ") ");

		// When a path exists, Glide loads that file, center-crops it and shows the folder drawable
		// while it loads. When there is no path, the folder drawable is set directly.
		if (galleryVideoAlbum.getData() != null) {
			Uri uri = Uri.fromFile(new File(galleryVideoAlbum.getData()));

			Glide.with(mContext)
					.load(uri)
					.centerCrop()
					.placeholder(
							mContext.getResources().getDrawable(
									R.drawable.folder222))
					.into(holder.imgThumb);
		} else
			holder.imgThumb.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.folder222));

		// The tag is set on every bind, so the next time this view is recycled it still has its
		// holder.
		convertView.setTag(holder);
		return convertView;
	}

	private class ViewHolder {
		private int position;
		private TextView albumName;
		private TextView albumCount;
		ImageView imgThumb;

	}
}
