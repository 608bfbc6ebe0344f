/*
 * Feeds a RecyclerView from a mixed List<Object> that holds Blocks entries and Facebook Ad
 * entries, keeping the caller's list reference and editing it in place. getItemViewType picks a
 * type with instanceof, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills in only the Blocks rows. Taps on a Blocks row are passed, with the adapter position, to
 * the BlocksInterface set through setRecyclerViewOnClickListenerHack.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.lanrazo.R;
import com.lanrazo.interfaces.BlocksInterface;
import com.lanrazo.model.Blocks;

import java.util.List;

public class BlocksAdapter  extends RecyclerView.Adapter {

    private LayoutInflater mLayoutInflate;
    private Context mContext;
    private BlocksInterface mRecyclerViewOnClickListenerHack;
    private final List<Object> mList;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;
    private static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 3;

    public BlocksAdapter(Context mContext, List<Object> mList) {
        this.mContext = mContext;
        this.mLayoutInflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList=mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only types 0 and 3 get a holder; any other value falls through to return null.
        switch (viewType){
            case MENU_ITEM_VIEW_TYPE:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blocks, parent, false);
                return new MyViewHolder(view);

            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:
                View mVAds = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bloco_facebook_native_ad, parent, false);
                return new AdHolderFbNativeVisits(mVAds);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list item, so the cast below matches the holder created
        // for that type.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                MyViewHolder viewHolder = (MyViewHolder) holder;

                Blocks blocks = (Blocks) mList.get(position);

                // esconde o ícone de bloqueio
                viewHolder.mVIconBlock.setVisibility(View.GONE);

                Glide.with(mContext).load(blocks.getUserThumb()).into(viewHolder.mVImg);
                if(blocks.getUserName() !=null && !blocks.getUserName().isEmpty()) {
                    // Upper-cases only the first character, so "ana" becomes "Ana"; the isEmpty
                    // check keeps substring(0, 1) from failing on "".
                    String name = blocks.getUserName().substring(0, 1).toUpperCase() + blocks.getUserName().substring(1);
                    viewHolder.mVName.setText(name);

                }
                // City "Porto" with state "RS" gives "Porto, RS"; a null or empty city with state
                // "RS" gives "RS"; a null state leaves the city alone.
                String mLocation ="";
                if(blocks.getUserCity() !=null){
                        mLocation = blocks.getUserCity();
                }
                if(blocks.getUserState() !=null){
                    if(blocks.getUserCity() !=null && !blocks.getUserCity().isEmpty()){
                        mLocation+=", "+blocks.getUserState();
                    }else{
                        mLocation+=blocks.getUserState();
                    }

                }
                viewHolder.mVLocation.setText(mLocation);
                // Any nonzero online value shows the filled circle; zero shows the outline.
                if(blocks.getUserOnline() !=0) {
                    viewHolder.mUserOnline.setImageResource(R.drawable.pf_circle);
                }else{
                    viewHolder.mUserOnline.setImageResource(R.drawable.pf_circle_outline);
                }
                break;
            // Ad rows get no binding, so their views stay as inflated.
            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:

                break;
            default:
                break;


        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    /**
     * Inserts at the index and notifies, so only that row is added and animated.
     */
    public void addListItem(Object item, int position){
        mList.add(position, item);
        notifyItemInserted(position);
    }
    /**
     * Appends without notifying the RecyclerView, so the caller has to signal the change before
     * the new row is shown.
     */
    public void addListItem(Object item){
        mList.add(item);
    }
    /**
     * List.remove(int) throws IndexOutOfBoundsException for an index outside the list.
     */
    public void removeListItem(int position){
        mList.remove(position);
        notifyItemRemoved(position);
    }
    public void setRecyclerViewOnClickListenerHack(BlocksInterface hack){

        mRecyclerViewOnClickListenerHack = hack;

    }
    /**
     * Holds the item_blocks views for a Blocks row; the whole row view is the click target.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mUserOnline;
        protected CardView mCard;
        protected ImageView mVIconBlock,mVImg;
        protected TextView mVLocation,mVName;
        public MyViewHolder(View v) {
            super(v);
            mVIconBlock = v.findViewById(R.id.bk_icon_block);
            mVImg = v.findViewById(R.id.bk_img);
            mVName = v.findViewById(R.id.bk_name);
            mVLocation = v.findViewById(R.id.bk_location);
            mCard = (CardView) v.findViewById(R.id.bk_card_view);
            mUserOnline = (ImageView) v.findViewById(R.id.blocks_online);
            v.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {

            if(mRecyclerViewOnClickListenerHack!=null){
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
                // being updated.
                mRecyclerViewOnClickListenerHack.onClickListener(v,this.getAdapterPosition());
            }
        }

    }
    /**
     * Holds the item_bloco_facebook_native_ad views for an Ad entry and keeps its root view in
     * mViewAds.
     */
    public class AdHolderFbNativeVisits extends RecyclerView.ViewHolder {
        private TextView nativeAdTitle;
        private ImageView nativeAdIcon;
        private ImageView nativeAdImage;
        private LinearLayout nativeLinearPatrocinado;
        private TextView nativeAdBody;
        private TextView nativeAdCallToAction;
        LinearLayout adChoicesContainer;


        private View mViewAds;

        public AdHolderFbNativeVisits(View view) {
            super(view);
            nativeLinearPatrocinado = (LinearLayout) view.findViewById(R.id.fb_nativo_bloco_ll_patrocinado);
            nativeAdIcon = (ImageView) view.findViewById(R.id.fb_nativo_bloco_icon);
            nativeAdTitle = (TextView) view.findViewById(R.id.fb_nativo_bloco_title);
            nativeAdImage = (ImageView) view.findViewById(R.id.fb_nativo_bloco_image);
            nativeAdBody = (TextView) view.findViewById(R.id.fb_nativo_bloco_title_body);
            nativeAdCallToAction = (TextView) view.findViewById(R.id.fb_nativo_bloco_call_to_action);

            adChoicesContainer = (LinearLayout) view.findViewById(R.id.fb_nativo_bloco_ad_choices_container);

            mViewAds = view;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Blocks is checked before Ad; any other object gives -1, which onCreateViewHolder does
        // not handle.
        Object recyclerViewItem = mList.get(position);



        if (recyclerViewItem instanceof Blocks) {
            return MENU_ITEM_VIEW_TYPE;
        }
        if (recyclerViewItem instanceof Ad) {
            return FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE;
        }
        return -1;
    }


}
