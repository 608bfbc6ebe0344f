/*
 * Shows a RecyclerView list that mixes like entries, Google native ads and empty ad placeholders.
 * getItemViewType maps the runtime class of each list element to a view-type id.
 * onCreateViewHolder inflates the layout and holder for that id, and onBindViewHolder casts the
 * element back to fill the holder. The constructor stores the caller's list as is, and the add and
 * remove helpers change that same list and send the matching change notice. Taps on like rows go
 * to the LikesInterface listener given through setRecyclerViewOnClickListenerHack, together with
 * the row's adapter position.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanrazo.R;
import com.lanrazo.helpers.internal.bitmapTransform.BlurTransformation;
import com.lanrazo.interfaces.LikesInterface;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.Likes;

import java.util.List;

public class LikesAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Each element is expected to be a Likes, NativeAd or EmptyNativeAds instance; getItemViewType
     * returns -1 for any other class.
     */
    private final List<Object> mList;
    private LayoutInflater mLayoutInflate;
    /**
     * Null until setRecyclerViewOnClickListenerHack is called; onClick checks for null before
     * using it.
     */
    private LikesInterface mRecyclerViewOnClickListenerHack;

    /**
     * Of these ids, getItemViewType returns 0 for Likes, 3 for NativeAd and 4 for EmptyNativeAds,
     * and both switch statements branch on those values.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;
    private static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 3;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE_EMPTY = 4;


    public LikesAdapter(Context context, List<Object> list) {
        mContext = context;
        mLayoutInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
    }

    /**
     * The constructor looks up only the image, name and age views, so mVIconBlock, mDate, mCard
     * and mUserOnline stay null in this holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected ImageView mVImg;
        protected ImageView mVIconBlock;
        protected TextView mVName;
        protected TextView mDate;
        protected TextView mAge;
        protected CardView mCard;
        public ImageView mUserOnline;

        public MyViewHolder(View view) {
            super(view);

            mVImg = (ImageView) view.findViewById(R.id.lk_image);
            mVName = (TextView) view.findViewById(R.id.lk_name);
            mAge = (TextView) view.findViewById(R.id.lk_age);

            // The whole row is clickable, and the holder itself receives the tap.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while the holder is not tied to a list
            // position, for example during a pending removal, so the tap is dropped instead of
            // indexing the list with -1.
            if(mRecyclerViewOnClickListenerHack != null && mList != null && mList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION){
                // Only like entries forward the tap, so the listener always gets a position that
                // holds a Likes object.
                if(mList.get(getAdapterPosition()) instanceof Likes){
                    mRecyclerViewOnClickListenerHack.onClickListener(view, getAdapterPosition());
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // attachToRoot is false so the RecyclerView attaches the row itself, while the
                // parent still supplies the layout params.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_likes, parent, false);
                return new LikesAdapter.MyViewHolder(view);
            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:
                View fbContentLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_facebook_nativo_ad, parent, false);
                return new UnifiedNativeAdViewHolderLikes(fbContentLayoutView);
            case  NATIVE_CONTENT_AD_VIEW_TYPE_EMPTY:
                View emptyAdsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_nativo_ad_empty, parent, false);
                return new EmptyMyViewHolder(emptyAdsView);
            default:
                return null;
        }
    }


    /**
     * Requires the headline, body, call-to-action and icon views to be registered on adView, as
     * the UnifiedNativeAdViewHolderLikes constructor does. For the icon it uses the ad icon first,
     * then the first ad image, and otherwise hides the icon view. For example, an ad with no icon
     * and two images shows images.get(0).
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        Drawable drawable = null;

        if(nativeAd.getImages() != null && nativeAd.getImages().size() > 0){
            drawable = nativeAd.getImages().get(0).getDrawable();
        }

        if(icon == null){
            if(drawable == null){
                // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
                adView.getIconView().setVisibility(View.INVISIBLE);
            }else{
                ((ImageView) adView.getIconView()).setImageDrawable(drawable);
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }else{
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The ad is attached to the view after its asset views are filled, so the SDK can handle
        // clicks and impressions on those views.
        adView.setNativeAd(nativeAd);
    }


    // types view model
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is worked out again from the current list element, so the casts below
        // match the holder made in onCreateViewHolder.
        int viewType = getItemViewType(position);
        switch (viewType) {

            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:
                // The cast holds because getItemViewType returns this type only for NativeAd
                // elements.
                NativeAd nativeContentAd =  (NativeAd) mList.get(position);
                com.google.android.gms.ads.nativead.NativeAdView adView = ((UnifiedNativeAdViewHolderLikes) holder).getAdView();
                populateNativeAdView(nativeContentAd, adView);
                break;

            case NATIVE_CONTENT_AD_VIEW_TYPE_EMPTY:
                // Placeholder rows have no data to bind.
                break;
            case MENU_ITEM_VIEW_TYPE:

                LikesAdapter.MyViewHolder myHolder = (MyViewHolder) holder;
                Likes likes = (Likes) mList.get(position);

                // A likeVisible value of 1 hides the person's identity: the photo is blurred, the
                // age is replaced by fixed text and the name is cut short.
                if (likes.getLikeVisible() == 1) {
                    // The thumbnail goes through BlurTransformation before Glide loads it into the
                    // row image.
                    MultiTransformation multi = new MultiTransformation<>(new BlurTransformation(mContext, 10));
                    Glide.with(mContext).load(likes.getUserThumb()).apply(RequestOptions.bitmapTransform(multi)).into(myHolder.mVImg);
                    myHolder.mAge.setText("descubra");

                    if (likes.getUserName() == null || likes.getUserName().isEmpty()) {
                        myHolder.mVName.setText("***");

                    }else {
                        // Keeps at most the first three characters and capitalizes the first. For
                        // example, "maria" gives "M" + "ar", shown as "Mar**". "jo" gives "Jo**",
                        // and "a" gives "A**", because substring(1, 1) is empty.
                        String nameHidden = likes.getUserName().substring(0, 1).toUpperCase() + likes.getUserName().substring(1, Math.min(3, likes.getUserName().length()));
                        myHolder.mVName.setText(nameHidden + "**");
                    }


                }else{
                    // show item LikeVisible == 0 --> Foto sem blur
                    Glide.with(mContext).load(likes.getUserThumb()).into(myHolder.mVImg);
                    // Age
                    myHolder.mAge.setText(likes.getUserAge() + " " + mContext.getString(R.string.years));
                    // Name
                    if (likes.getUserName() == null || likes.getUserName().isEmpty()) {
                        // A missing or empty name shows the guest string rather than an empty
                        // label.
                        myHolder.mVName.setText(mContext.getString(R.string.guest));
                    }else {
                        // Only the first letter is capitalized and the rest is kept as is, so
                        // "ana" becomes "Ana".
                        String nameShow = likes.getUserName().substring(0, 1).toUpperCase() + likes.getUserName().substring(1);
                        myHolder.mVName.setText(nameShow);
                    }
                }


                String locationUser;
                if((likes.getUserCity() != null) || (likes.getUserState() != null)){
                    locationUser = (likes.getUserCity() != null ? likes.getUserCity() : "") + (likes.getUserState() != null ? ", " + likes.getUserState() : "");

                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts every element, including ad and placeholder entries.
        return mList.size();
    }

    /**
     * Inserts and then rebinds the whole list; notifyDataSetChanged plays no insert animation.
     */
    public void addListDataSetChanged(Object o, int position) {
        mList.add(position, o);
        notifyDataSetChanged();
    }

    public void addListDataSetChanged(Object o) {
        mList.add(o);
        notifyDataSetChanged();
    }

    /**
     * position must be between 0 and the list size, or List.add throws before any notice is sent.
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
     * notifyItemRemoved runs after the list shrinks, so the RecyclerView animates the removal of
     * that one row.
     */
    public void removeListItem(int position){
        mList.remove(position);
        notifyItemRemoved(position);
    }


    public void setRecyclerViewOnClickListenerHack(LikesInterface r){
        mRecyclerViewOnClickListenerHack = r;
    }

    @Override
    public int getItemViewType(int position) {
        // Selection is by runtime class only, checked in the order Likes, NativeAd,
        // EmptyNativeAds.
        Object recyclerViewItem = mList.get(position);
        if (recyclerViewItem instanceof Likes) {
            return MENU_ITEM_VIEW_TYPE;
        } else if(recyclerViewItem instanceof NativeAd){
            return FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE;
        }else if(recyclerViewItem instanceof EmptyNativeAds){
            return NATIVE_CONTENT_AD_VIEW_TYPE_EMPTY;
        }else{
            return -1;
        }
    }

    /**
     * The {@link UnifiedNativeAdViewHolderLikes} class.
     */
    public class UnifiedNativeAdViewHolderLikes extends RecyclerView.ViewHolder {

        /**
         * The NativeAdView found in the inflated ad layout; populateNativeAdView fills it through
         * the views registered below.
         */
        private com.google.android.gms.ads.nativead.NativeAdView adView;

        public com.google.android.gms.ads.nativead.NativeAdView getAdView() {
            return adView;
        }

        /**
         * Registers each asset view on the NativeAdView, so that getHeadlineView, getBodyView,
         * getCallToActionView and getIconView in populateNativeAdView return these views.
         */
        UnifiedNativeAdViewHolderLikes(View view) {
            super(view);
            // The inflated layout must contain a NativeAdView with id ad_view, because the calls
            // below use it directly.
            adView = view.findViewById(R.id.ad_view);

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.fb_nativo_title));
            adView.setBodyView(adView.findViewById(R.id.fb_nativo_subtitle));
            adView.setCallToActionView(adView.findViewById(R.id.fb_nativo_calltoaction));
            adView.setIconView(adView.findViewById(R.id.fb_nativo_icon));


        }
    }

    /* Empty Native ads */
    protected class EmptyMyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the empty-ad layout, which onBindViewHolder leaves as inflated.
         */
        public EmptyMyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
