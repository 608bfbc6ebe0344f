/*
 * Shows a list that mixes user photos with Facebook Audience Network native ads, choosing each
 * row's view type from the runtime class of its list entry. getItemViewType maps Photos entries
 * and Ad entries to two codes, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills photo rows with a Glide image and a read overlay while leaving ad rows as
 * inflated. Taps on a photo row are passed with the row's position to the listener set through
 * setPhotosInterface. The list is the caller's own, changed in place by the add and remove
 * helpers.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.lanrazo.R;
import com.lanrazo.interfaces.PhotosInterface;
import com.lanrazo.model.Photos;

import java.util.List;

public class PhotosListAdapter extends RecyclerView.Adapter {

    /**
     * Codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch on the
     * same values.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 3;
    private Context mContext;
    private List<Object> mList;
    private PhotosInterface mPhotosInterface;
    private LayoutInflater mLayoutInflate;

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView mVImg;
        public RelativeLayout mRelativeLayoutRead;
        public LinearLayout mLinearHeight;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mVImg = (ImageView) itemView.findViewById(R.id.item_photo_img);
            mRelativeLayoutRead = (RelativeLayout) itemView.findViewById(R.id.item_photo_read);
            mLinearHeight = (LinearLayout) itemView.findViewById(R.id.item_photo_linear);
            // The whole photo row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mPhotosInterface != null){
                // The position is read at click time, so it reflects inserts or removals made
                // since the row was bound.
                mPhotosInterface.clickPhotoImage(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holder for a native ad row; it looks up the icon, image, title, call-to-action and
     * ad-choices views and keeps the row root in mViewAds.
     */
    public class AdHolderFbNativePhotos extends RecyclerView.ViewHolder {
        private android.view.View mViewAds;

        LinearLayout adChoicesContainer;
        private ImageView nativeAdIcon;
        private ImageView nativeAdImage;
        private TextView nativeAdTitle;
        private TextView nativeAdCallToAction;

        public AdHolderFbNativePhotos(View itemView) {
            super(itemView);
            nativeAdIcon = (ImageView)itemView.findViewById(R.id.fb_nativo_bloco_icon);
            nativeAdImage = (ImageView)itemView.findViewById(R.id.fb_nativo_bloco_image);
            nativeAdTitle = (TextView)itemView.findViewById(R.id.fb_nativo_title);
            nativeAdCallToAction = (TextView)itemView.findViewById(R.id.fb_nativo_calltoaction);
            adChoicesContainer = (LinearLayout) itemView.findViewById(R.id.fb_nativo_choices);
            mViewAds = itemView;
        }
    }

    public PhotosListAdapter(Context context,
                             List<Object> list){
        this.mContext = context;
        this.mLayoutInflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view type comes from getItemViewType, so it decides which holder class reaches
        // onBindViewHolder.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
// Create a new view, which defines the UI of the list item
                View menuItemLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_profile_photos, parent, false);
                return new PhotosListAdapter.MyViewHolder(menuItemLayoutView);
            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:
                // Create a new view, which defines the UI of the list item
                View nativeContentLayoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_photos_facebook_nativo_ad, parent, false);
                return new PhotosListAdapter.AdHolderFbNativePhotos(nativeContentLayoutView);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // Ad rows get no data bound here; they show only their inflated layout.
            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:

                break;
            case MENU_ITEM_VIEW_TYPE:
                MyViewHolder photoViewHolder = (MyViewHolder) holder;

                // The cast holds because this type is returned only for Photos entries.
                Photos photo = (Photos) mList.get(position);
                // Made visible on every bind, since the holder may come from any earlier photo
                // row.
                photoViewHolder.mVImg.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(photo.getPhotoImage()).into(photoViewHolder.mVImg);
                // A read value of 1 shows the read overlay, and bringToFront moves it above its
                // siblings in the parent's drawing order so the photo does not cover it; any other
                // value hides it.
                if (photo.getPhotoRead() == 1){
                    photoViewHolder.mRelativeLayoutRead.bringToFront();
                    photoViewHolder.mRelativeLayoutRead.setVisibility(View.VISIBLE);
                } else{
                    photoViewHolder.mRelativeLayoutRead.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Appends without a change notice; the caller must notify the RecyclerView.
     */
    public void addListItem(Object obj){
        mList.add(obj);
    }

    /**
     * Inserts the item at the given position. The full refresh that follows replaces the single
     * insert notice.
     */
    public void addListItem(Object obj, int position){
        mList.add(position, obj);
        notifyItemInserted(position);
        notifyDataSetChanged();
    }

    /**
     * Inserts and rebinds every row with a full change notice.
     */
    public void addListItemOne(Object obj, int position){
        mList.add(position, obj);
        notifyDataSetChanged();
    }

    public void removeListItem(int position){
        // Removes by index and animates that single removal; later rows shift down by one.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void setPhotosInterface(PhotosInterface photosInterface){
        this.mPhotosInterface = photosInterface;
    }

    @Override
    public int getItemViewType(int position) {

        // The type is chosen by instanceof, so subclasses of Photos or Ad map to the same codes.
        Object recylerViewItem = mList.get(position);
        if (recylerViewItem instanceof Photos) {
            return MENU_ITEM_VIEW_TYPE;
        } else if (recylerViewItem instanceof Ad) {
            return FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE;
        }
        return -1;
    }

    private void imageHeight(MyViewHolder viewHolder){
    }
}
