/*
 * Binds the recording list to voice_item rows, each showing a checkbox icon, the file name and the
 * size. getView reuses recycled rows through MyViewHolder tags and stores each row's position in
 * its checkbox tag. doCheckBox reads that tag to toggle the position in checkedPositions, then
 * calls controller.updateDeleteCount so the owner can refresh its delete count. setItems,
 * selectAll and setSelectedIndex change state and redraw the whole list. release nulls every
 * reference, so it has to come after the list view stops using this adapter.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torridex.commonlib.util.CommonUtils;

import java.util.List;

import brasalia.voicechanger.R;

/**
 * List adapter for saved recordings. voices holds the rows and checkedPositions holds the
 * positions of checked rows. Both lists belong to the caller and are edited in place.
 * selectedIndex is the highlighted row, or -1 for none.
 */
public class MyAdapterDetailView extends BaseAdapter {
    /**
     * Told after every checkbox toggle so the owner can update counts kept outside the list.
     */
    private VoiceListCallback controller = null;
    private Context context;
    /**
     * A single listener shared by every row's checkbox; the tapped row is found from the Integer
     * tag set in getView, not from the listener.
     */
    private View.OnClickListener doCheckBox = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MyAdapterDetailView.this.doCheckBox(view);
        }
    };
    private int selectedIndex = -1;
    private LayoutInflater inflater = null;
    private List<VoiceFile> voices = null;
    private List<Integer> checkedPositions = null;

    class MyViewHolder {
        public ImageView record_check_box;
        public TextView record_file_name;
        public TextView record_file_size;

        MyViewHolder() {
        }
    }

    public MyAdapterDetailView(VoiceListCallback voiceListCallback, Context context, List<VoiceFile> voices, List<Integer> checkedPositions) {
        this.controller = voiceListCallback;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.voices = voices;
        this.checkedPositions = checkedPositions;
        this.selectedIndex = -1;
    }

    /**
     * Drops the lists, context, inflater and controller; no redraw is triggered here.
     */
    public void release() {
        this.checkedPositions = null;
        this.voices = null;
        this.context = null;
        this.inflater = null;
        this.controller = null;
        this.selectedIndex = -1;
    }

    /**
     * Highlights one row, or none with -1, and redraws the whole list.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Takes the caller's new lists and clears the highlight, since the old index may now point at
     * another row or at none; DeleteVoicesTask calls this with a reloaded list after deleting.
     */
    public void setItems(List<VoiceFile> voices, List<Integer> checkedPositions) {
        this.checkedPositions = checkedPositions;
        this.voices = voices;
        this.selectedIndex = -1;
        super.notifyDataSetChanged();
    }

    /**
     * Does nothing if either list is null or voices is empty. Otherwise checkedPositions is
     * emptied, then filled with every position when checked is true: three items give [0, 1, 2].
     */
    public void selectAll(boolean checked) {
        if (this.voices != null && this.checkedPositions != null && this.voices.size() != 0) {
            this.checkedPositions.clear();
            if (checked) {
                for (int i = 0; i < this.voices.size(); i++) {
                    this.checkedPositions.add(i);
                }
            }
            super.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Needs voices to be set, so it must not run after release.
        return this.voices.size();
    }

    @Override
    public Object getItem(int i) {
        return this.voices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list is reloaded.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder myViewHolder;
        // A new row is inflated and its holder stored as the view's tag; a recycled row reuses
        // that holder, so the checkbox listener is attached once per row view.
        if (view == null) {
            myViewHolder = new MyViewHolder();
            view = this.inflater.inflate(R.layout.voice_item, null);
            myViewHolder.record_check_box = (ImageView) view.findViewById(R.id.record_check_box);
            myViewHolder.record_check_box.setOnClickListener(this.doCheckBox);
            myViewHolder.record_file_name = (TextView) view.findViewById(R.id.record_file_name);
            myViewHolder.record_file_size = (TextView) view.findViewById(R.id.record_file_size);
            view.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // A position beyond voices leaves the recycled view as it was.
        if (i < this.voices.size()) {
            // The tag is refreshed on every bind because a recycled checkbox may have shown
            // another position; doCheckBox relies on it.
            myViewHolder.record_check_box.setTag(i);
            VoiceFile record = this.voices.get(i);
            myViewHolder.record_file_name.setText(record.getName());
            Log.d("CCC", CommonUtils.formatFileSize(record.getFileSize()) + "");
            myViewHolder.record_file_size.setText(this.context.getString(R.string.text_size) + CommonUtils.formatFileSize(record.getFileSize()));
            // contains compares Integer values: position 2 shows as checked when checkedPositions
            // holds 2.
            if (this.checkedPositions.contains(i)) {
                myViewHolder.record_check_box.setImageResource(R.drawable.ic_checkbox_checked);
            } else {
                myViewHolder.record_check_box.setImageResource(R.drawable.ic_checkbox_unchecked);
            }
            // Both branches set the background so a recycled row never keeps an earlier highlight.
            if (this.selectedIndex == i) {
                view.setBackgroundResource(R.color.mhm_color_list_selected);
            } else {
                view.setBackgroundResource(R.drawable.list_item_background);
            }
        }
        return view;
    }

    /**
     * Toggles the tapped position in checkedPositions and redraws only that icon, then notifies
     * the controller. Positions outside voices are ignored.
     */
    private void doCheckBox(View view) {
        // This is the position last bound to this checkbox in getView.
        Integer num = (Integer) view.getTag();
        // The range check skips a tag left over from a longer list.
        if (num >= 0 && num < this.voices.size()) {
            // A non-negative result is passed to remove(int), so it counts as a slot in
            // checkedPositions: with [3, 5] and a tap on 5, slot 1 is removed, leaving [3].
            int index = CommonUtils.indexOf(this.checkedPositions, num);
            if (index >= 0) {
                this.checkedPositions.remove(index);
                ((ImageView) view).setImageResource(R.drawable.ic_checkbox_unchecked);
            } else {
                // New entries go to the end, so checkedPositions keeps tap order rather than
                // sorted order.
                this.checkedPositions.add(num);
                ((ImageView) view).setImageResource(R.drawable.ic_checkbox_checked);
            }
            this.controller.updateDeleteCount();
        }
    }
}
