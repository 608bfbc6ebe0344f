/*
 * Supplies match cards for a list of Users to an AdapterView-style widget. getView reuses or
 * inflates item_match, fills in the photo, name with age, online marker and location, and sends
 * accept and reject taps to the MatchInterface given through setmMatchInterface. It has no back
 * button, press effects or view types. The Context from the constructor is used for Glide loads
 * and string lookups, and remove and the add helpers change the caller's list and then call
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
import com.lanrazo.interfaces.MatchInterface;
import com.lanrazo.model.Users;

import java.util.List;

public class MatchAdapterCopia extends BaseAdapter {

    private Context mContext;
    private final List<Users> mList;

    private MatchInterface mMatchInterface;


    public MatchAdapterCopia(Context context, List<Users> list){
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Users getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        // A new view is inflated only when there is no recycled one; every field below is reset on
        // each call.
        if (convertview == null) {
            convertview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_match, viewGroup, false);
        }

        Users mOfertas = getItem(i);



        TextView mName = (TextView) convertview.findViewById(R.id.item_match_name);
        ImageView mIcon = (ImageView) convertview.findViewById(R.id.item_match_image);
        TextView mLoc = (TextView) convertview.findViewById(R.id.item_match_local);
        ImageView mOnline = (ImageView) convertview.findViewById(R.id.item_match_online);
        ImageButton mLike = (ImageButton) convertview.findViewById(R.id.item_match_button_accept);
        ImageButton mUnlike = (ImageButton) convertview.findViewById(R.id.item_match_button_reject);

        // The listeners are replaced on every bind and do not use the position; mMatchInterface
        // must be set before the first tap.
        mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMatchInterface.likeRight();
            }
        });

        mUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMatchInterface.likeLeft();
            }
        });


        // A null thumbnail loads nothing, so a recycled card drops its earlier image.
        if(mOfertas.getUserThumb() != null) {
            Glide.with(mContext).load(mOfertas.getUserThumb()).into(mIcon);
        } else {
            Glide.with(mContext).load((String) null).into(mIcon);
        }

        if(mOfertas.getUserName() == null || mOfertas.getUserName().isEmpty()){
            mName.setText(mContext.getString(R.string.guest));
        }else {
            // Capitalizes the first letter and appends the age; "carla" aged 30 shows as "Carla,
            // 30".
            String str1 = mOfertas.getUserName().substring(0, 1).toUpperCase() + mOfertas.getUserName().substring(1);
            mName.setText(str1 + ", " + mOfertas.getUserAge());
        }
        // Any non-zero online value shows the filled circle, and zero shows the outline.
        if(mOfertas.getUserOnline() != 0){
            mOnline.setImageResource(R.drawable.pf_circle);
        }else{
            mOnline.setImageResource(R.drawable.pf_circle_outline);
        }

        // The location is hidden only when both city and state are null.
        if ((mOfertas.getUserCity() == null) && (mOfertas.getUserState() == null)){
            mLoc.setVisibility(View.GONE);
        } else {
            mLoc.setVisibility(View.VISIBLE);
        }
        // Adds " - " plus the state only when the state is non-empty; "Rio" and "RJ" give "Rio -
        // RJ", while a null or empty state gives just the city.
        mLoc.setText((mOfertas.getUserCity() != null ? mOfertas.getUserCity() : "") + ((mOfertas.getUserState() == null || mOfertas.getUserState().isEmpty()) ? "" : " - " + mOfertas.getUserState()));

        return convertview;
    }

    /**
     * Removes the card and tells the widget to redraw every item.
     */
    public void remove(int position){
        mList.remove(position);
        notifyDataSetChanged();
    }

    public void addListDataSetChanged(Users o){
        mList.add(o);
        notifyDataSetChanged();
    }

    public void addListDataSetChanged(Users o, int position){
        mList.add(position, o);
        notifyDataSetChanged();
    }

    public void setmMatchInterface(MatchInterface r){
        mMatchInterface = r;
    }



}
