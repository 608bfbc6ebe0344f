/*
 * Shows a RecyclerView list of photo-like entries, with Facebook Audience Network ad rows mixed
 * in. getItemViewType maps LikesPhotos elements to view type 0 and com.facebook.ads.Ad elements to
 * 3. onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only LikesPhotos
 * rows, leaving ad rows as inflated. A tap on a row or on its button goes to the
 * LikesPhotosInterface listener with the adapter position. The list passed to the constructor is
 * shared, and the add and remove helpers change it directly.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.lanrazo.R;
import com.lanrazo.interfaces.LikesPhotosInterface;
import com.lanrazo.model.LikesPhotos;

import java.util.List;

public class LikesPhotosAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Elements are expected to be LikesPhotos or Ad instances; any other class gets view type -1.
     */
    private final List<Object> mList;
    private LayoutInflater mLayoutInflate;
    private LikesPhotosInterface mRecyclerViewOnClickListenerHack;

    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;
    private static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 3;


    // Constructor
    public LikesPhotosAdapter(Context context, List<Object> list){
        mContext = context;
        mLayoutInflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }

    // holder
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView mVName;
        public TextView mVLocation;
        public Button mVButton;
        public ImageView mVImg;
        public ImageView mVImgIcon;

        /**
         * Looks up the user thumbnail, photo, name, location and button views of item_likes_photos
         * once, so that binding reuses them.
         */
        public MyViewHolder(View view){
            super(view);
            mVImgIcon = (ImageView) view.findViewById(R.id.lp_img_icon);
            mVImg = (ImageView) view.findViewById(R.id.lp_img);
            mVName = (TextView) view.findViewById(R.id.lp_name);
            mVLocation = (TextView) view.findViewById(R.id.lp_location);
            mVButton = (Button) view.findViewById(R.id.lp_button);

            // Taps on the row body go to onClick, which calls the listener's onClickListener.
            view.setOnClickListener(this);
            // The button has its own listener, so a tap on it reaches setOnClickLikePhoto and not
            // the row's onClickListener.
            mVButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mRecyclerViewOnClickListenerHack.setOnClickLikePhoto(v, getAdapterPosition());

                }
            });


        }

        @Override
        public void onClick(View view) {
            // Without a listener, row taps are ignored.
            if(mRecyclerViewOnClickListenerHack != null){
                mRecyclerViewOnClickListenerHack.onClickListener(view, getAdapterPosition());
            }
        }
    }


    // types view model
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_likes_photos, parent, false);
                return new LikesPhotosAdapter.MyViewHolder(view);
            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:
                // Ad rows use a separate layout whose views AdHolderFbNativeLikesPhotos looks up.
                View fbNativetLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_native_ad_layout_likes_photos, parent, false);
                return new AdHolderFbNativeLikesPhotos(fbNativetLayoutView);

            default:
                return null;
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {

            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:
                // Ad rows bind nothing here; their views keep whatever the inflated layout holds.
                break;
            case MENU_ITEM_VIEW_TYPE:
                final LikesPhotosAdapter.MyViewHolder myHolder = (MyViewHolder) holder;
                LikesPhotos likesPhotos = (LikesPhotos) mList.get(position);
                // Glide loads the user's thumbnail into the small icon and the liked photo into
                // the large image.
                Glide.with(mContext).load(likesPhotos.getUserThumb()).into(myHolder.mVImgIcon);
                Glide.with(mContext).load(likesPhotos.getPhotoImage()).into(myHolder.mVImg);
                if (likesPhotos.getUserName() != null && !likesPhotos.getUserName().isEmpty()) {
                    // Capitalizes only the first letter, so "lucas" becomes "Lucas".
                    String name = likesPhotos.getUserName().substring(0, 1).toUpperCase() + likesPhotos.getUserName().substring(1);
                    myHolder.mVName.setText(name);
                }
                // Puts ", " between city and state only when the city is non-null and non-empty.
                // For example, "Rio" and "RJ" give "Rio, RJ"; an empty or null city with state
                // "RJ" gives "RJ"; a null state gives just the city; and both null give "".
                String location = (likesPhotos.getUserCity() != null ? likesPhotos.getUserCity() : "") + (likesPhotos.getUserState() != null ? (likesPhotos.getUserCity() != null && !likesPhotos.getUserCity().isEmpty() ? ", " : "") + likesPhotos.getUserState() : "");
                myHolder.mVLocation.setText(location);

        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * position must be between 0 and the list size; notifyItemInserted animates the single new
     * row.
     */
    public void addListItem(Object o, int position){
        mList.add(position, o);
        notifyItemInserted(position);
    }

    /**
     * Appends without notifying, so the RecyclerView sees the new element only after a later
     * notify call.
     */
    public void addListItem(Object o){
        mList.add(o);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, before any notice is sent.
     */
    public void removeListItem(int position){
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void setRecyclerViewOnClickListenerHack(LikesPhotosInterface r){
        mRecyclerViewOnClickListenerHack = r;
    }

    @Override
    public int getItemViewType(int position) {
        // Selection is by runtime class: LikesPhotos first, then the Audience Network Ad type.
        Object recyclerViewItem = mList.get(position);
        if (recyclerViewItem instanceof LikesPhotos) {
            return MENU_ITEM_VIEW_TYPE;
        } else if(recyclerViewItem instanceof Ad){
            return FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE;
        }else{
            return -1;
        }
    }

    /**
     * The {@link AdHolderFbNativeLikesPhotos} class.
     */
    public class AdHolderFbNativeLikesPhotos extends RecyclerView.ViewHolder {
        // The Facebook native ad view.
        private TextView nativeAdSocialContext;
        private ImageView nativeAdIcon;
        private TextView nativeAdTitle;
        private ImageView nativeAdImage;
        private LinearLayout nativeLinearPatrocinado;
        private Button nativeAdCallToAction;
        LinearLayout adChoicesContainer;
        private View mViewAds;

        /**
         * Looks up the ad icon, title, image, call-to-action and AdChoices container in the
         * inflated ad layout, and keeps the root view in mViewAds.
         */
        public AdHolderFbNativeLikesPhotos(View view) {
            super(view);
            /* fasebook native */
            nativeAdIcon = (ImageView)  view.findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
            nativeAdImage = (ImageView)  view.findViewById(R.id.native_ad_image);
            nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = (LinearLayout) view.findViewById(R.id.native_ad_choices_container);
            mViewAds = view;
        }
    }


}
