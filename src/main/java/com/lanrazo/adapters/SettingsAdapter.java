/*
 * Lists settings entries, binding only each Settings title into an item_settings row. Row clicks
 * are forwarded with the adapter position to a SettingsInterface registered through
 * setSettingsInterface; clicks before that are ignored. Updates and removals change the caller's
 * list in place and notify only the affected row.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrazo.R;
import com.lanrazo.interfaces.SettingsInterface;
import com.lanrazo.model.Settings;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflate;
    private SettingsInterface mRecyclerViewOnClickListenerHack;
    /**
     * Owned by the caller and read by position in onBindViewHolder.
     */
    private List<Settings> mList;

    public SettingsAdapter(Context c, List<Settings> l) {
        this.mContext = c;
        // Fetched once and reused for every row.
        mLayoutInflate = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = l;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = mLayoutInflate.inflate(R.layout.item_settings, viewGroup, false);
        // Each new row starts in the selected state.
        v.setSelected(true);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Only the title is bound, so everything else in a row comes from the layout unchanged.
        holder.mTitle.setText(mList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateListItem(Settings object, int idx) {
        // set replaces in place without changing the size; idx must already exist or set throws
        // IndexOutOfBoundsException.
        mList.set(idx, object);
        notifyItemChanged(idx);
    }

    public void removeListItem(int idx) {
        mList.remove(idx);
        // notifyItemRemoved shifts the rows below up without rebinding the whole list.
        notifyItemRemoved(idx);
    }

    public void setSettingsInterface (SettingsInterface mRecyclerViewOnClickListenerHack) {
        this.mRecyclerViewOnClickListenerHack = mRecyclerViewOnClickListenerHack;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView mTitle;

        public MyViewHolder(View itemView) {
            super(itemView);

            mTitle = (TextView) itemView.findViewById(R.id.st_item_title);

            // The whole row, not a child view, receives the click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mRecyclerViewOnClickListenerHack != null) {
                // getAdapterPosition is -1, RecyclerView.NO_POSITION, if the row has lost its
                // adapter position.
                mRecyclerViewOnClickListenerHack.onClickListener(v, getAdapterPosition());
            }
        }
    }

}
