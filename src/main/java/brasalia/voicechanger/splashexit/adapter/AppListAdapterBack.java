/*
 * Adapts the exit screen's list of AppList entries to rows, each a TextView showing one app's
 * name; the entry's link is kept in the item but not displayed.
 */
package brasalia.voicechanger.splashexit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import brasalia.voicechanger.R;
import brasalia.voicechanger.splashexit.model.AppList;

/**
 * The exit screen's grid of other apps: one name per cell.
 */
public class AppListAdapterBack extends ArrayAdapter<AppList> {

    public AppListAdapterBack(Context context, ArrayList<AppList> list) {
        super(context, R.layout.item_app, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates item_app or reuses convertView and fills it with the item's
        // toString text; the name set next replaces that text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getAppName());
        return view;
    }
}
