/*
 * Backs a list of contact requests for an AdapterView, reusing convertView where possible and
 * filling each row with photo, name and age, online marker and location. The accept and reject
 * buttons of every row report to one SolicitationInterface registered through
 * setmSolicitationInterface, calling likeRight and likeLeft without telling which row was pressed.
 * The mutating methods change the caller's list and redraw the whole list with
 * notifyDataSetChanged.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrazo.R;
import com.lanrazo.interfaces.SolicitationInterface;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.Users;

import java.util.List;

public class SolicitationAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getItem returns elements of this list as Users, so Contacts must be a subtype of Users.
     */
    private final List<Contacts> mList;
    private SolicitationInterface mMatchInterface;

    public SolicitationAdapter(Context c, List<Contacts> l) {
        this.mContext = c;
        this.mList = l;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Users getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled convertView is reused as is; every field below is rewritten so no data from
        // the earlier row remains.
        if( v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_solicitation, parent, false);
        }

        Users user = getItem(position);

        TextView tvName = (TextView) v.findViewById(R.id.item_match_name);
        ImageView ivImage = (ImageView) v.findViewById(R.id.item_match_image);
        TextView tvLocal = (TextView) v.findViewById(R.id.item_match_local);
        ImageView ivOnline = (ImageView) v.findViewById(R.id.item_match_online);
        ImageButton ibLeft = (ImageButton) v.findViewById(R.id.item_match_button_accept);
        ImageButton ibRight = (ImageButton) v.findViewById(R.id.item_match_button_reject);

        // The listeners are replaced on each call, so they always belong to the current binding;
        // accept calls likeRight and reject calls likeLeft.
        ibLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMatchInterface.likeRight();
            }
        });

        ibRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMatchInterface.likeLeft();
            }
        });

        // Clearing the drawable when there is no thumbnail stops a recycled row from showing the
        // previous user's photo.
        if(user.getUserThumb() != null) {

            Glide.with(mContext).load(user.getUserThumb()).into(ivImage);
        } else {
            ivImage.setImageDrawable(null);
        }

        if(user.getUserName() == null || user.getUserName().isEmpty()) {
            tvName.setText(mContext.getString(R.string.guest));
        } else {
            // Upper-cases the first letter only, e.g. "ana" with age 25 gives "Ana, 25"; an empty
            // name never reaches this point.
            String text = user.getUserName().substring(0, 1).toUpperCase() + user.getUserName().substring(1);
            tvName.setText(text + ", " + user.getUserAge());
        }

        // Any nonzero online value counts as online and shows the filled circle.
        if(user.getUserOnline() != 0) {

            ivOnline.setImageResource(R.drawable.pf_circle);

        } else {
            ivOnline.setImageResource(R.drawable.pf_circle_outline);
        }

        // The location line is hidden only when both city and state are null; for example a null
        // city with an empty state stays visible with empty text.
        if(user.getUserCity() == null && user.getUserState() == null) {
            tvLocal.setVisibility(View.GONE);
        } else {
            tvLocal.setVisibility(View.VISIBLE);
        }

        String userCity = user.getUserCity() == null ? "" : user.getUserCity();
        // A missing or empty state adds nothing, otherwise " - " plus the state, so "Lyon" and
        // "ARA" give "Lyon - ARA", and a null city with "ARA" gives " - ARA".
        String userState = (user.getUserState() == null) || user.getUserState().isEmpty() ? "" : " - " + user.getUserState();

        tvLocal.setText(userCity + userState);


        return v;
    }

    /**
     * Removes by index and redraws everything; i must be a valid index or List.remove throws.
     */
    public void remove(int i){
        mList.remove(i);
        notifyDataSetChanged();
    }

    public void addListDataSetChanged(Contacts object) {
        mList.add(object);
        notifyDataSetChanged();
    }

    /**
     * Inserts at idx, shifting later contacts right; idx may equal the size to append.
     */
    public void addListDataSetChanged(Contacts object, int idx) {
        mList.add(idx, object);
        notifyDataSetChanged();
    }

    public void setmSolicitationInterface(SolicitationInterface mSolicitationInterface){
        this.mMatchInterface = mSolicitationInterface;
    }

}
