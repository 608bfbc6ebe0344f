/*
 * Supplies match cards for a list of Users to an AdapterView-style widget. getView reuses or
 * inflates item_match, fills in the user's photo, name with age, online marker and location, and
 * adds press effects to the accept and reject buttons. The accept, reject and back buttons call
 * likeRight, likeLeft and likeBack on the MatchInterface given through setmMatchInterface. The
 * initListBack field is shared across getView calls: it hides the back button the first time
 * position 0 is drawn, and a back tap clears it again. remove and the add helpers change the
 * caller's list and then call notifyDataSetChanged.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.lanrazo.R;
import com.lanrazo.interfaces.MatchInterface;
import com.lanrazo.model.Users;

import java.util.List;

public class MatchAdapter extends BaseAdapter {

    private Context mContext;
    private final List<Users> mList;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 1;

    /**
     * False until position 0 is first drawn; the back button's click handler sets it back to
     * false.
     */
    private boolean initListBack = false;
    private MatchInterface mMatchInterface;

    public MatchAdapter(Context context, List<Users> list){
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The list is typed Users, so every non-null element gives MENU_ITEM_VIEW_TYPE, and a null
        // element gives -1.
        Object recyclerViewItem = mList.get(position);
        if (recyclerViewItem instanceof Users) {
            return MENU_ITEM_VIEW_TYPE;
        } else if(recyclerViewItem instanceof Ad){
            return FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE;
        }else{
            return -1;
        }
    }


    @Override
    public View getView(final int i, View convertview, ViewGroup viewGroup) {
        // A new view is inflated only when there is no recycled one. A reused view keeps its old
        // state, so each field below is set again on every call.
        if (convertview == null) {
            convertview = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_match, viewGroup, false);
        }

        Users mOfertas = mList.get(i);

        TextView mName = (TextView) convertview.findViewById(R.id.item_match_name);
        ImageView mIcon = (ImageView) convertview.findViewById(R.id.item_match_image);
        TextView mLoc = (TextView) convertview.findViewById(R.id.item_match_local);
        ImageView mOnline = (ImageView) convertview.findViewById(R.id.item_match_online);
        ImageButton mLike = (ImageButton) convertview.findViewById(R.id.item_match_button_accept);
        ImageButton mUnlike = (ImageButton) convertview.findViewById(R.id.item_match_button_reject);
        ImageView mLikeBack = (ImageView) convertview.findViewById(R.id.item_match_button_back);
        TextView mLikeText = (TextView) convertview.findViewById(R.id.item_match_text_like);
        TextView mUnlikeText = (TextView) convertview.findViewById(R.id.item_match_text_dislike);

        // setOnTouchListener replaces the earlier listener, so calling this on every bind does not
        // stack press effects on a recycled view.
        buttonEffectAccept(mLike, mLikeText);
        buttonEffectReject(mUnlike, mUnlikeText);

        // Hides the back button only on the first draw of position 0 after the flag was cleared.
        // Later draws of position 0 leave the visibility unchanged.
        if(i == 0 && initListBack == false){
            initListBack = true;
            mLikeBack.setVisibility(View.GONE);
        }

        // actions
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

        mLikeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before likeBack runs, so the next draw of position 0 hides
                // the back button again.
                initListBack = false;
                mMatchInterface.likeBack();
            }
        });

        // close actions

        if(mOfertas.getUserThumb() != null) {
            // Glide is given the thumbnail URL from the Users entry.
            Glide.with(viewGroup.getContext()).load(mOfertas.getUserThumb()).into(mIcon);
        } else {
            // Passing a null model to Glide clears the target, so a reused card does not keep the
            // previous user's photo.
            Glide.with(viewGroup.getContext()).load((String) null).into(mIcon);
        }

        if(mOfertas.getUserName() == null || mOfertas.getUserName().isEmpty()){
            mName.setText(viewGroup.getContext().getString(R.string.guest));
        }else {
            // Capitalizes the first letter and appends the age; "bruno" aged 25 shows as "Bruno,
            // 25".
            String str1 = mOfertas.getUserName().substring(0, 1).toUpperCase() + mOfertas.getUserName().substring(1);
            mName.setText(str1 + ", " + mOfertas.getUserAge());
        }
        // Any non-zero online value shows the filled circle, and zero shows the outline.
        if(mOfertas.getUserOnline() != 0){
            mOnline.setImageResource(R.drawable.pf_circle);
        }else{
            mOnline.setImageResource(R.drawable.pf_circle_outline);
        }

        // The location is hidden only when both city and state are null; empty strings keep it
        // visible with empty text.
        if ((mOfertas.getUserCity() == null) && (mOfertas.getUserState() == null)){
            mLoc.setVisibility(View.GONE);
        } else {
            mLoc.setVisibility(View.VISIBLE);
        }
        // Places " - " between city and state only when both are non-empty. For example, "Rio" and
        // "RJ" give "Rio - RJ"; a null or empty city with "RJ" gives "RJ"; and a null or empty
        // state gives just the city.
        mLoc.setText((mOfertas.getUserCity() != null ? mOfertas.getUserCity() : "") + ((mOfertas.getUserState() != null && !mOfertas.getUserState().isEmpty()) ? (((mOfertas.getUserCity() != null) && !mOfertas.getUserCity().isEmpty()) ? " - " + mOfertas.getUserState() : "" + mOfertas.getUserState()) : ""));



        return convertview;
    }

    /**
     * Removes the card and tells the widget to redraw every item, not just the removed one.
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

    /**
     * While the button is pressed it shows the heart background and the label button2, and on
     * release it restores the plain background and hides the label. Returning false lets the event
     * go on, so the click listener still fires.
     */
    public static void buttonEffectAccept(View button, final View button2){
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        v.setBackgroundResource(R.drawable.round_shape_match_heart);
                        button2.setVisibility(View.VISIBLE);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setBackgroundResource(R.drawable.round_shape_match);
                        button2.setVisibility(View.INVISIBLE);
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });


    }

    /**
     * Works like buttonEffectAccept but uses the close background while pressed.
     */
    public static void buttonEffectReject(View button, final View button2){
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        v.setBackgroundResource(R.drawable.round_shape_match_close);
                        button2.setVisibility(View.VISIBLE);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.setBackgroundResource(R.drawable.round_shape_match);
                        button2.setVisibility(View.INVISIBLE);
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

    }


}
