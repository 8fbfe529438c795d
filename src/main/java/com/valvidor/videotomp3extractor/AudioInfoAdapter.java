/*
 * Shows AudioInfo rows with a thumbnail (or the glossy drawable when there is none) and the file
 * name, and narrows them by search text. audio_detail is the same list handed to ArrayAdapter.
 * filter changes what the adapter shows by clearing that list and refilling it from full_list, a
 * copy taken at construction.
 */
package com.valvidor.videotomp3extractor;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class AudioInfoAdapter extends ArrayAdapter<AudioInfo>{
    Context context;
    private int layoutId;
    MediaMetadataRetriever mmr;
    ArrayList<AudioInfo> full_list;
    ArrayList<AudioInfo> audio_detail;
    public AudioInfoAdapter(Context con, int layoutId , ArrayList<AudioInfo> song) {
        super(con, layoutId, song);
        context = con;
        this.layoutId = layoutId;
        // Kept by reference, so filter also changes the caller's list.
        audio_detail = song;
        // Unfiltered copy used to restore the list when the filter is cleared
        full_list = new ArrayList<AudioInfo>();
        full_list.addAll(audio_detail);

    }


    @Override
    public View getView(int position , View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        if(rowView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            rowView = inflater.inflate(layoutId, null);
            holder.mName = (TextView) rowView.findViewById(R.id.tvname21d);
            holder.imv = (ImageView) rowView.findViewById(R.id.imageView1);
            rowView.setTag(holder);
        } else
            holder = (ViewHolder)rowView.getTag();


        // Both branches set the image, so a recycled row never keeps the previous row's thumbnail.
        if(audio_detail.get(position).getThumb()!=null){
            holder.imv.setImageBitmap(audio_detail.get(position).getThumb());
        }
        else {
            holder.imv.setImageResource(R.drawable.glossy);
        }
        holder.mName.setText(audio_detail.get(position).getFile_name());
        return rowView;
    }

    public static class ViewHolder{
        TextView mName;
        ImageView imv;
    }

    /**
     * Matches substrings without regard to case, in the default locale. Example: "MP" becomes "mp"
     * and keeps "Song.MP3", while empty text restores every item of full_list. Items added to the
     * list after construction are not in full_list, so the next filter call drops them.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        audio_detail.clear();
        if (charText.length() == 0) {
            audio_detail.addAll(full_list);
        }
        else
        {
            for (int i=0 ; i < full_list.size();i++)
            {

                String wp = full_list.get(i).getFile_name();
                if (wp.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    audio_detail.add(full_list.get(i));

                }

            }

        }
        notifyDataSetChanged();
    }
}
