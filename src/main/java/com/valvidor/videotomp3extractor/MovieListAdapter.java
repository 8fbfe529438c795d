/*
 * Feeds Video items to a list view and narrows them by a title search. The constructor keeps the
 * caller's list as the displayed list and copies its contents into full_list. filter rebuilds the
 * displayed list from that copy and notifies the view, so getCount, getItem and getView read the
 * current filtered set.
 */
package com.valvidor.videotomp3extractor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

public class MovieListAdapter extends BaseAdapter
{
    private final Context context;
    /**
     * The caller's own list object: filter clears and refills it in place, so the caller sees the
     * filtered contents too.
     */
    private final ArrayList<Video> movieList;
    /**
     * Copy taken at construction. Later changes to the caller's list do not reach it, and filter
     * reads only from it.
     */
    private final ArrayList<Video> full_list;
    public MovieListAdapter(final Context context, final ArrayList<Video> movieList)
    {
        this.context = context;
        this.movieList = movieList;
        full_list=new ArrayList<Video>();
        full_list.addAll(movieList);
    }
    @Override
    public int getCount() {
        return movieList.size();
    }
    @Override
    public Object getItem(final int position)
    {
        return movieList.get(position);
    }
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        // A recycled row is reused and movie_item is inflated only when none is given. Title,
        // thumbnail and duration are then set for the current position.
        View rowView = convertView;
        if (rowView == null)
        {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.movie_item, null);
        }
        final Video movie = (Video) getItem(position);
        final ImageView thumbnail = (ImageView) rowView.findViewById(R.id.thumbnail);
        String movie_path=movie.getMoviePath();
        final TextView title = (TextView) rowView.findViewById(R.id.title);
        title.setText(movie.getTitle());
        // Glide loads the thumbnail from the file path and shows iconplay until the image is
        // ready.
        Glide.with(context).load(movie_path).centerCrop().placeholder(R.drawable.iconplay).crossFade().into(thumbnail);
        final TextView duration = (TextView) rowView.findViewById(R.id.duration);
        duration.setText(getDurationAsString(movie.getDuration()));
        return rowView;
    }
    /**
     * Splits milliseconds into hours, minutes and seconds, and hours are not wrapped. For example,
     * 3725000 ms gives 3725 s, so 5 seconds, 2 minutes and 1 hour, formatted as 01:02:05.
     */
    private static String getDurationAsString(final long duration) {
        long second = (duration / 1000) % 60;
        long minute = (duration / (1000 * 60)) % 60;
        long hour = duration / (1000 * 60 * 60);
        return String.format("%1$02d:%2$02d:%3$02d", hour, minute,second);
    }
    /**
     * Matches titles as case-insensitive substrings in the default locale, and an empty query
     * restores every item in original order. For example, "cat" keeps "My Cat.mp4" and drops
     * "Dog.mp4".
     */
    public void filter(String charText)
    {
        charText = charText.toLowerCase(Locale.getDefault());
        movieList.clear();
        if (charText.length() == 0)
        {
            movieList.addAll(full_list);
        }
        else
        {
            for (int i = 0; i < full_list.size(); i++)
            {
                String wp = full_list.get(i).getTitle();
                if (wp.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    movieList.add(full_list.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

}
