/*
 * Binds DataHolder entries to list rows: the ArrayAdapter base keeps the list and its count, and
 * getView puts only each entry's name into a row.
 */
package com.caldarex.pranayam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the name of each DataHolder as one row of the LearnYoga list.
 */
public class CustomListViewAdapter extends ArrayAdapter<DataHolder> {

    public CustomListViewAdapter(Context context, ArrayList<DataHolder> dataHolders) {
        super(context, R.layout.list_row, dataHolders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires list_row's root to be a TextView; a recycled row is reused, and only a
        // null one is inflated.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.list_row, parent, false);
        }
        row.setText(getItem(position).name);
        return row;
    }
}
