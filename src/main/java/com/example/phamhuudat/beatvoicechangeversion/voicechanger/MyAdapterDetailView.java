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
 * List adapter for saved recordings. listD holds the VoiceFile rows and listE holds the
 * Integer positions of checked rows. Both lists belong to the caller and are edited in place.
 * idItem is the highlighted row, or -1 for none.
 */
public class MyAdapterDetailView extends BaseAdapter {
    private VoiceListCallback controller = null;
    private Context context;
    private View.OnClickListener doCheckBox = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MyAdapterDetailView.this.doCheckBox(view);
        }
    };
    private int idItem = -1;
    private LayoutInflater inflater = null;
    private List listD = null;
    private List listE = null;

    class MyViewHolder {
        public ImageView record_check_box;
        public TextView record_file_nam;
        public TextView record_file_size;

        MyViewHolder() {
        }
    }

    public MyAdapterDetailView(VoiceListCallback voiceListCallback, Context context, List list, List list2) {
        this.controller = voiceListCallback;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.listD = list;
        this.listE = list2;
        this.idItem = -1;
    }

    /**
     * Drops every reference. Later calls such as getCount would then dereference a null list, so
     * the adapter must not be used after this.
     */
    public void release() {
        this.listE = null;
        this.listD = null;
        this.context = null;
        this.inflater = null;
        this.controller = null;
        this.idItem = -1;
    }

    public void setSelectedIndex(int i) {
        this.idItem = i;
        notifyDataSetChanged();
    }

    /**
     * The highlight is cleared because the old position may not exist in the new list.
     */
    public void setItems(List list, List list2) {
        this.listE = list2;
        this.listD = list;
        this.idItem = -1;
        super.notifyDataSetChanged();
    }

    /**
     * Does nothing if either list is null or listD is empty. Otherwise listE is emptied, then
     * filled with every position when z is true: three items give [0, 1, 2].
     */
    public void selectAll(boolean z) {
        if (this.listD != null && this.listE != null && this.listD.size() != 0) {
            this.listE.clear();
            if (z) {
                for (int i = 0; i < this.listD.size(); i++) {
                    this.listE.add(Integer.valueOf(i));
                }
            }
            super.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return this.listD.size();
    }

    @Override
    public Object getItem(int i) {
        return this.listD.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder myViewHolder;
        // Rows are recycled. The holder is kept as the view's tag, so findViewById runs only once
        // per inflated view.
        if (view == null) {
            MyViewHolder holderBase = new MyViewHolder();
            view = this.inflater.inflate(R.layout.voice_item, null);
            holderBase.record_check_box = (ImageView) view.findViewById(R.id.record_check_box);
            holderBase.record_check_box.setOnClickListener(this.doCheckBox);
            holderBase.record_file_nam = (TextView) view.findViewById(R.id.record_file_name);
            holderBase.record_file_size = (TextView) view.findViewById(R.id.record_file_size);
            view.setTag(holderBase);
            myViewHolder = holderBase;
        } else {
            myViewHolder = (MyViewHolder) view.getTag();
        }
        // A position beyond listD leaves the recycled view as it was.
        if (i < this.listD.size()) {
            // The position tag must be reset on every bind because a recycled checkbox moves
            // between rows. The shared listener reads it to find the tapped row.
            myViewHolder.record_check_box.setTag(Integer.valueOf(i));
            VoiceFile record = (VoiceFile) this.listD.get(i);
            myViewHolder.record_file_nam.setText(record.getName());
            Log.d("CCC", CommonUtils.formatFileSize(record.getFileSize()) + "");
            myViewHolder.record_file_size.setText(this.context.getString(R.string.text_size) + CommonUtils.formatFileSize(record.getFileSize()));
            if (this.listE.contains(Integer.valueOf(i))) {
                myViewHolder.record_check_box.setImageResource(R.drawable.ic_checkbox_checked);
            } else {
                myViewHolder.record_check_box.setImageResource(R.drawable.ic_checkbox_unchecked);
            }
            if (this.idItem == i) {
                view.setBackgroundResource(R.color.mhm_color_list_selected);
            } else {
                view.setBackgroundResource(R.drawable.list_item_background);
            }
        }
        return view;
    }

    /**
     * Toggles the tapped position in listE and redraws only that icon, then notifies the
     * controller. Positions outside listD are ignored.
     */
    private void doCheckBox(View view) {
        Integer num = (Integer) view.getTag();
        if (num.intValue() >= 0 && num.intValue() < this.listD.size()) {
            // Each position is kept at most once: it is removed by index if present, added
            // otherwise.
            int index = CommonUtils.indexOf(this.listE, num);
            if (index >= 0) {
                this.listE.remove(index);
                ((ImageView) view).setImageResource(R.drawable.ic_checkbox_unchecked);
            } else {
                this.listE.add(num);
                ((ImageView) view).setImageResource(R.drawable.ic_checkbox_checked);
            }
            this.controller.updateDeleteCount();
        }
    }
}
