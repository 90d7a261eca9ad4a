/*
 * Holds an icon, a play button, a save button and a title view, plus the MyMainAdapter passed at
 * construction; the view fields are public and left for the adapter to fill.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class HolderItem {
    final MyMainAdapter adapter;
    public ImageView imgIcon;
    public ImageButton btnPlay;
    public ImageButton btnSave;
    public TextView txTitle;

    public HolderItem(MyMainAdapter myMainAdapter) {
        this.adapter = myMainAdapter;
    }
}
