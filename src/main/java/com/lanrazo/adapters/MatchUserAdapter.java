/*
 * Turns a mixed list of Match entries, EmptyNativeAds placeholders and Facebook Audience Network
 * Ad objects into RecyclerView rows. getItemViewType picks a row type from each element's runtime
 * class, onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills only the
 * match rows with a Glide-loaded thumbnail, a capitalised name, fixed text and a formatted date.
 * The list given to the constructor is kept by reference and edited in place by the add, update
 * and remove helpers. Clicks on match rows go to the listener set through
 * setRecyclerViewOnClickListenerHack.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.lanrazo.R;
import com.lanrazo.interfaces.RecyclerViewOnClickListenerHack;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.Match;
import com.lanrazo.model.Utils;

import java.util.List;

public class MatchUserAdapter extends RecyclerView.Adapter {

    /**
     * Backing list shared with the caller; each element's class decides its row type, and the
     * helpers below change this same list object.
     */
    private List<Object> mList;

    private LayoutInflater mLayoutInflate;

    private Context mContext;

    private RecyclerViewOnClickListenerHack mRecyclerViewOnClickListenerHack;

    /**
     * Row type ids, switched on in onCreateViewHolder and onBindViewHolder, so a new type needs a
     * case in both and in getItemViewType.
     */
    private static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE = 2;

    public MatchUserAdapter(Context context, List<Object> list){

        mContext = context;

        // Taken from the constructor's context and used only for match rows; the ad layouts are
        // inflated from the parent's context instead.
        mLayoutInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        switch (viewType){

            case MENU_ITEM_VIEW_TYPE:
                View view = mLayoutInflate.inflate(R.layout.item_match_user, parent, false);

                MyViewHolder myViewHolder = new MyViewHolder(view) ;
                return myViewHolder;

            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:

                View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_facebook_nativo_ad, parent, false);

                unifiedNativeLayoutView.setSelected(true);

                return new AdHolderNativeList(unifiedNativeLayoutView);

            case EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE:

                View emptyNativeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_nativo_ad_empty, parent, false);
                emptyNativeView.setSelected(true);

                return new EmptyMyViewHolder(emptyNativeView);

            }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The type is worked out again from the list element, so the cast below relies on the
        // holder having been created for an element of the same class.
        int nViewType = getItemViewType(position);

        switch (nViewType){

            case MENU_ITEM_VIEW_TYPE:

                MyViewHolder myHolder = (MyViewHolder) holder;

                Match match = (Match) mList.get(position);

                // Add Image
                Glide.with(mContext).load(match.getUserThumb()).into(myHolder.imageInbox);

                // The empty check stops substring(0, 1) from throwing on an empty name; for
                // example "ana" becomes "A" + "na" = "Ana".
                if(match.getUserName()!=null && !match.getUserName().isEmpty()){

                    String name = match.getUserName().substring(0, 1).toUpperCase() + match.getUserName().substring(1);

                    myHolder.nameInbox.setText(name);

                } else {
                    // Cleared explicitly because holders are recycled and would otherwise keep the
                    // previous row's name.
                    myHolder.nameInbox.setText("");
                }

                myHolder.mMessageText.setText("I's Match");

                if(match.getMatchDate() != null){
                    // Utils.getDateHours gets the match date plus the localised "yesterday" string
                    // in upper case.
                    myHolder.mMessageDate.setText(Utils.getDateHours(match.getMatchDate(), mContext.getString(R.string.yesterday).toUpperCase()));
                } else {
                    myHolder.mMessageDate.setText("");
                }

                break;

            // Ad and placeholder rows bind no data; they show their layout as inflated.
            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:

                break;

            case EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE:

                break;

        }

    }

    @Override
    public int getItemCount() {

        return mList.size();
    }


    /**
     * Appends without notifying, so the caller must notify the adapter before the RecyclerView
     * shows the new row.
     */
    public void addListItem(Object object){
        mList.add(object);
    }

    public void addListItem(Object object, int position){
        // The position must lie between 0 and the list size; later items shift down by one, which
        // notifyItemInserted tells the RecyclerView.
        mList.add(position, object);
        notifyItemInserted(position);
    }

    public void updateListItem(Object object, int position){
        mList.set(position, object);
        notifyItemChanged(position);
    }

    public void removeListItem(int position){
        // An int argument selects List.remove by index, not by object.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {

        Object recyclerViewItem = mList.get(position);

        // The first matching instanceof decides the type.
        if (recyclerViewItem instanceof Match) {

            return MENU_ITEM_VIEW_TYPE;

        } else if (recyclerViewItem instanceof EmptyNativeAds) {

            return EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE;


        } else if (recyclerViewItem instanceof Ad) {

            return FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE;
        }
        return -1;
    }

    /**
     * Inner class, so onClick reads the adapter's current listener field and a listener set after
     * the holders exist still receives clicks.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView imageInbox;
        public TextView mMessageNotification;
        public TextView nameInbox;
        public TextView mMessageDate;
        public TextView mMessageText;

        public MyViewHolder(View view){
            super(view);

            // init inbox
            imageInbox = (ImageView) view.findViewById(R.id.match_user_image);
            nameInbox = (TextView) view.findViewById(R.id.match_user_name);
            mMessageNotification = (TextView) view.findViewById(R.id.match_user_notification);
            mMessageText = (TextView) view.findViewById(R.id.match_user_text);
            mMessageDate = (TextView) view.findViewById(R.id.match_user_date);

            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            if(mRecyclerViewOnClickListenerHack != null){
                // Passes the whole row view and its current adapter position to the listener.
                mRecyclerViewOnClickListenerHack.onClickListenerClick(itemView, getAdapterPosition());

                if(mMessageNotification != null){
                    mMessageNotification.isShown();
                }

            }

        }

    }

    public class EmptyMyViewHolder extends RecyclerView.ViewHolder{

        public EmptyMyViewHolder(View view){
            super(view);

        }

    }

    /**
     * Keeps references to the ad layout's icon, title, call-to-action and choices container; it
     * never registers itself as a click listener, so its onClick runs only if other code attaches
     * it.
     */
    protected class AdHolderNativeList extends RecyclerView.ViewHolder implements View.OnClickListener{

        private View mViewAds;
        private ImageView nativeAdIcon;
        private TextView nativeAdTitle;
        private TextView nativeAdCallToAction;
        private LinearLayout adChoicesContainer;

        public AdHolderNativeList(View itemView) {
            super(itemView);

            nativeAdIcon = (ImageView) itemView.findViewById(R.id.fb_nativo_icon);
            nativeAdTitle = (TextView) itemView.findViewById(R.id.fb_nativo_title);
            nativeAdCallToAction = (TextView) itemView.findViewById(R.id.fb_nativo_calltoaction);
            adChoicesContainer =  (LinearLayout) itemView.findViewById(R.id.fb_nativo_choices);

            mViewAds=itemView;

        }

        @Override
        public void onClick(View v) {

            if(mRecyclerViewOnClickListenerHack != null){
                mRecyclerViewOnClickListenerHack.onClickListenerClick(mViewAds, getAdapterPosition());
            }

        }

    }

    /**
     * May be set to null, which makes both onClick methods do nothing.
     */
    public void setRecyclerViewOnClickListenerHack(RecyclerViewOnClickListenerHack r){
        mRecyclerViewOnClickListenerHack = r;
    }

}
