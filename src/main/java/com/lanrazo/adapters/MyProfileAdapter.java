/*
 * Lists profile menu entries, each row showing an icon loaded with Glide from the entry's icon
 * value and the entry's title. The adapter keeps the caller's list, and the add and remove helpers
 * change it and send the matching RecyclerView notice. Taps anywhere on a row are forwarded with
 * the row's current position to the listener set through setmMyProfileInterface, if one is set.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrazo.R;
import com.lanrazo.interfaces.MyProfileInterface;
import com.lanrazo.model.MyProfile;

import java.util.List;

public class MyProfileAdapter extends RecyclerView.Adapter<MyProfileAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflate;
    private List<MyProfile> mList;
    private MyProfileInterface mMyProfileInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected ImageView icon;
        protected TextView title;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.pf_list_icon);
            title = (TextView) itemView.findViewById(R.id.pf_list_title);
            // The whole row is the click target, so the view passed on is the row root.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mMyProfileInterface != null){
                mMyProfileInterface.onClickListener(v, getAdapterPosition());
            }
        }
    }

    public MyProfileAdapter(Context context,
                            List<MyProfile> list){
        this.mContext = context;
        this.mLayoutInflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
    }

    @NonNull
    @Override
    public MyProfileAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mLayoutInflate.inflate(R.layout.item_my_profile_list,parent,false);
        itemView.setSelected(true);
        return new MyProfileAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyProfileAdapter.MyViewHolder holder, int position) {
        // The icon is reloaded on every bind, replacing whatever image a recycled holder showed.
        Glide.with(mContext).load(mList.get(position).getIcon()).into(holder.icon);
        holder.title.setText(mList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends and refreshes the whole list rather than notifying one insert.
     */
    public void addListDataSetChanged(MyProfile obj){
        mList.add(obj);
        notifyDataSetChanged();
    }

    /**
     * The item is inserted at position, which must be between 0 and size.
     */
    public void addListItem(MyProfile obj, int position){
        mList.add(position, obj);
        notifyItemInserted(position);
    }

    public void removeListItem(int position){
        // Removes by index; a position outside 0 to size minus 1 throws.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void setmMyProfileInterface(MyProfileInterface myProfileInterface){
        this.mMyProfileInterface = myProfileInterface;
    }

}
