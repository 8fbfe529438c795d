/*
 * Keeps the rows in one list that setData replaces as a whole and then calls notifyDataSetChanged
 * so the list view redraws. Item ids are only positions, so they change whenever the data is
 * replaced or reordered.
 */
package com.valvidor.videotomp3extractor;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over the items given to setData; subclasses make the rows.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    private ArrayList<T> data = new ArrayList<T>();

    public void setData(ArrayList<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
