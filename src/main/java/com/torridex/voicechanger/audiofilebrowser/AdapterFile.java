/*
 * Shows Comparing entries as rows of the platform's simple_list_item_1, each row displaying the
 * entry's path as text with the entry's drawable at its left, drawn at its natural size.
 */
package com.torridex.voicechanger.audiofilebrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Browser rows: each shows its icon left of its text.
 */
public class AdapterFile extends ArrayAdapter<Comparing> {

    public AdapterFile(Context context, List<Comparing> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The path replaces the toString text the base adapter set; a null drawable leaves the
        // left side empty.
        view.setText(getItem(position).getPath());
        view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getDrawable(), null, null, null);
        return view;
    }
}
