/*
 * Supplies the rows of an effect list to an Android list view. getView inflates
 * R.layout.effect_item only when no recycled view is offered, keeps its four child views in a
 * HolderItem stored as the view's tag, and on every bind fills the icon, title, play image and
 * button tags for the position. getIcon and getTitle are static lookups by position, so other code
 * can resolve the same resources without an adapter instance. setPlayingRow changes playingRow and
 * triggers a rebind, so the pause image follows the playing row; release clears the context and
 * inflater.
 */
package com.example.phamhuudat.beatvoicechangeversion.voicechanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import brasalia.voicechanger.R;

/**
 * Fixed list of effect rows. Row position i picks the icon and title through getIcon and getTitle,
 * and the row whose position equals playingRow shows the pause image.
 */
public class MyMainAdapter extends BaseAdapter {
    private Context context;
    private int itemCount;
    private LayoutInflater inflate = null;
    /**
     * Position of the row drawn as playing; -1 matches no position, so every row shows the play
     * image.
     */
    private int playingRow = -1;

    public MyMainAdapter(Context c) {
        this.context = c;
        // The inflater is created once here and reused for every new row that getView inflates.
        inflate = LayoutInflater.from(context);
        playingRow = -1;
        // Row count. getIcon and getTitle cover positions 0 through 20, so raising this also needs
        // new cases in both.
        itemCount = 21;

    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int i) {
        // No item objects back the rows; a row is identified only by its position, which getItemId
        // returns unchanged.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderItem holderItem;
        // A null view means the list has no recycled row to offer, so a row is inflated and its
        // children are looked up once; the holder is stored as the view's tag so later binds of
        // that view skip findViewById.
        if (view == null) {
            view = inflate.inflate(R.layout.effect_item, null);
            holderItem = new HolderItem(this);
            holderItem.imgIcon = (ImageView) view.findViewById(R.id.img_effect_indicator);
            holderItem.txTitle = (TextView) view.findViewById(R.id.txt_effect_name_apdater);

            holderItem.btnPlay = (ImageButton) view.findViewById(R.id.btn_effect_play);
            holderItem.btnSave = (ImageButton) view.findViewById(R.id.btn_effect_save);
            view.setTag(holderItem);
        } else {
            holderItem = (HolderItem) view.getTag();
        }
        // Positions at or beyond itemCount keep whatever the recycled view last showed.
        if (i < itemCount) {
            // The position is written to both buttons on every bind, because a recycled view may
            // come from a different row.
            holderItem.btnPlay.setTag(i);
            holderItem.btnSave.setTag(i);
            holderItem.imgIcon.setImageResource(getIcon(i));
            holderItem.txTitle.setText(getTitle(i));
            // Both branches set an image, since a recycled button may still show the pause image
            // from the row it held before.
            if (i == playingRow) {
                holderItem.btnPlay.setImageResource(R.drawable.ic_pause);
            }
            else
            {
                holderItem.btnPlay.setImageResource(R.drawable.ic_play);
            }
        }
        return view;
    }

    /**
     * Maps a position to its icon, defaulting to the chorus icon. Position 8 has no case, so it
     * gets that default, which lines up with the chorus title in getTitle; negative or larger
     * positions also get the chorus icon, while getTitle gives them the normal title.
     */
    public static int getIcon(int i) {
        int res = R.drawable.ic_effect_chorus;
        switch (i) {
            case 0:
                res = R.drawable.ic_effect_normal;
                break;
            case 1:
                res = R.drawable.ic_effect_robot;
                break;
            case 2:
                res = R.drawable.ic_effect_monster;
                break;
            case 3:
                res = R.drawable.ic_effect_kid;
                break;
            case 4:
                res = R.drawable.ic_effect_alien;
                break;
            case 5:
                res = R.drawable.ic_effect_bathroom;
                break;
            case 6:
                res = R.drawable.ic_effect_bee;
                break;
            case 7:
                res = R.drawable.ic_effect_chipmunk;
                break;
            case 9:
                res = R.drawable.ic_effect_death;
                break;
            case 10:
                // Position 10 pairs the cave icon with the echo title, as getTitle gives echo for
                // 10.
                res = R.drawable.ic_effect_cave;
                break;
            case 11:
                res = R.drawable.ic_effect_fast;
                break;
            case 12:
                res = R.drawable.ic_effect_helium;
                break;
            case 13:
                res = R.drawable.ic_effect_fluoride;
                break;
            case 14:
                res = R.drawable.ic_effect_telephone;
                break;
            case 15:
                res = R.drawable.ic_effect_drunk;
                break;
            case 16:
                res = R.drawable.ic_effect_fan;
                break;
            case 17:
                res = R.drawable.ic_effect_diving;
                break;
            case 18:
                res = R.drawable.ic_effect_radio;
                break;
            case 19:
                res = R.drawable.ic_effect_smurf;
                break;

            case 20:
                res = R.drawable.ic_effect_space;
                break;
        }
        return res;
    }

    /**
     * Maps a position to its title. Unlisted positions get the normal title. The order must match
     * getIcon; for example, position 13 pairs the fluoride icon with the hexafluoride title.
     */
    public static int getTitle(int i) {
        int res = R.string.effect_name_normal;
        switch (i) {
            case 0:
                res = R.string.effect_name_normal;
                break;
            case 1:
                res = R.string.effect_name_robot;
                break;
            case 2:
                res = R.string.effect_name_monster;
                break;
            case 3:
                res = R.string.effect_name_kid;
                break;
            case 4:
                res = R.string.effect_name_alien;
                break;
            case 5:
                res = R.string.effect_name_bathroom;
                break;
            case 6:
                res = R.string.effect_name_bee;
                break;
            case 7:
                res = R.string.effect_name_chipmunk;
                break;
            case 8:
                res = R.string.effect_name_chorus;
                break;
            case 9:
                res = R.string.effect_name_death;
                break;
            case 10:
                res = R.string.effect_name_echo;
                break;
            case 11:
                res = R.string.effect_name_fast;
                break;
            case 12:
                res = R.string.effect_name_helium;
                break;
            case 13:
                res = R.string.effect_name_hexafluoride;
                break;
            case 14:
                res = R.string.effect_name_telephone;
                break;
            case 15:
                res = R.string.effect_name_lazy;
                break;
            case 16:
                res = R.string.effect_name_tremolo;
                break;
            case 17:
                res = R.string.effect_name_underwater;
                break;
            case 18:
                res = R.string.effect_name_oldratio;
                break;
            case 19:
                res = R.string.effect_name_smurf;
                break;

            case 20:
                res = R.string.effect_name_space;
                break;
        }
        return res;
    }

    public void release() {
        // Precondition: no new row may be requested after this, because inflating one needs the
        // inflater cleared here.
        this.inflate = null;
        this.context = null;
        // Resetting to -1 does not call notifyDataSetChanged, so rows already on screen keep their
        // image until their next bind.
        this.playingRow = -1;
    }

    public void setPlayingRow(int playingRow) {
        this.playingRow = playingRow;
        // Makes the list rebind its rows, so the old playing row goes back to the play image and
        // the new one shows pause; passing -1 puts every row back to play.
        notifyDataSetChanged();
    }
}
