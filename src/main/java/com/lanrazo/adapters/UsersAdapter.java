/*
 * Feeds a RecyclerView from one mixed list that holds user records, native ad objects and empty ad
 * placeholders. getItemViewType maps each entry's class to a view type, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder then casts the same entry back to fill
 * that row. The list is shared with the caller and edited through the add and remove methods,
 * which also notify the RecyclerView. User rows pass taps to the listener set with
 * setRecyclerViewOnClickListenerHack, while ad rows fill their registered asset views from a
 * NativeAd.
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanrazo.R;
import com.lanrazo.interfaces.UsersInterface;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.Users;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflate;
    /**
     * This is the caller's list itself, not a copy, so items added or removed elsewhere appear
     * here too. The RecyclerView only learns of such changes through a notify call.
     */
    private final List<Object> mList;
    /**
     * Receives taps on user rows only. It stays null until setRecyclerViewOnClickListenerHack is
     * called, and MyViewHolder.onClick checks for that before forwarding.
     */
    private UsersInterface mRecyclerViewOnClickListenerHack;

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    public static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;

    // The native content ad view type.
    public static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

    public static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 3;

    private static final int EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE = 4;

    /**
     * Static, so one value is shared by every UsersAdapter instance; getAds reads it.
     */
    public static int typeAds;


    public UsersAdapter(Context c, List<Object> lst) {
        mContext = c;
        mLayoutInflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = lst;
    }

    /**
     * Builds the holder for the view type returned by getItemViewType, and the holder class must
     * match the cast that onBindViewHolder makes for that type. Unknown types, including the -1
     * returned for unrecognised entries, fall to the default branch and get a plain user row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // Show a menu item row.
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_users, parent, false);
                return new MyViewHolder(view);


            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:
                // Show a native content ad.
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.google_native_ad_layout, parent, false);
                return new UnifiedNativeAdViewHolder(view);

            // Placeholder entries get their own layout and a holder with no bound views, so
            // nothing is filled in for them on bind.
            case EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_bloco_native_ad_empty, parent, false);
                return new EmptyMyViewHolder(view);

            default:
                // Show a menu item row.
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_users, parent, false);
                return new MyViewHolder(view);
        }
    }


    /**
     * Fills an ad row. Headline, body and call-to-action text go into the views registered in
     * UnifiedNativeAdViewHolder, and these are cast to TextView and Button here, so the layout
     * must supply those types.
     */
    private void populateNativeAdView(NativeAd nativeAd,
                                      NativeAdView adView) {
        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        // The fallback drawable is read whether or not the ad has an icon, but it is used only
        // when getIcon() returns null.
        Drawable drawableIcon = null;
        // caso não contenha icone pega o primeira imagem da midia
        if (nativeAd.getImages() != null) {
            if (nativeAd.getImages().size() > 0) {
                drawableIcon = nativeAd.getImages().get(0).getDrawable();
            }
        }


        // The ad's own icon wins. Without one, the first entry of getImages() is used. With
        // neither, the icon view turns INVISIBLE, which, unlike GONE, keeps its space in the row.
        if (icon == null) {
            if (drawableIcon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(drawableIcon);
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    // This is where you associate specific data/view with the view holders you created above.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type computed for onCreateViewHolder, so each cast below matches
        // the holder created for that position. A -1 type matches no case and binds nothing.
        switch (getItemViewType(position)) {
            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:
                // Get the current native ad.
                NativeAd nativeAd = (NativeAd) mList.get(position);
                // Pass the ad and the renderer to display the ad.
                UnifiedNativeAdViewHolder unifiedViewHolder =
                        (UnifiedNativeAdViewHolder) holder;
                // The holder already registered the asset views, so only the ad's content is
                // applied here.
                populateNativeAdView(nativeAd, unifiedViewHolder.getAdView());
                break;

            case EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE:
                break;

            case MENU_ITEM_VIEW_TYPE:
                // fetch the menu item.
                MyViewHolder myHolder = (MyViewHolder) holder;
                Users lUsers = (Users) mList.get(position);


                // Set item views based on your views and data model.

                if (lUsers.getUserThumb() != null || lUsers.getUserThumb() != "") {
                    Glide.with(mContext).load(lUsers.getUserThumb()).into(myHolder.mVImg);
                }

                // Null or empty names show the guest string. Otherwise only the first character is
                // upper-cased, so "ana" becomes "Ana" and "ANA" stays "ANA".
                if (lUsers.getUserName() == null || lUsers.getUserName().isEmpty()) {
                    myHolder.mVName.setText(mContext.getString(R.string.guest));
                } else {
                    String name = lUsers.getUserName().substring(0, 1).toUpperCase() + lUsers.getUserName().substring(1);
                    myHolder.mVName.setText(name);
                }

                // Location
                String buffer = "";

                if (lUsers.getUserCity() != null) {
                    buffer = lUsers.getUserCity();
                }
                // The location text becomes the city alone, the state alone, or "city, state" when
                // both are non-empty. For example, "Recife" and "PE" give "Recife, PE", while a
                // null or empty city with "PE" gives "PE".
                String state = "";
                // STATE
                if (lUsers.getUserState() != null && !lUsers.getUserState().isEmpty()) {
                    if (lUsers.getUserCity() != null && !lUsers.getUserCity().isEmpty()) {
                        state = ", " + lUsers.getUserState();
                    } else {
                        state = state + lUsers.getUserState();
                    }
                }
                buffer = buffer + state;
                myHolder.mVLocation.setText(buffer);


                // Any non-zero online value shows the filled circle, and zero shows the outline.
                if (lUsers.getUserOnline() != 0) {
                    myHolder.mUserOnline.setImageResource(R.drawable.pf_circle);
                } else {
                    myHolder.mUserOnline.setImageResource(R.drawable.pf_circle_outline);
                }

                //level PREMIUM
                if (lUsers.getUserLevel() >= 3) {
                    myHolder.mPremium.bringToFront();
                    myHolder.mPremium.setVisibility(View.GONE);
                } else {
                    myHolder.mPremium.setVisibility(View.GONE);
                }

                break;
        }
    }


    // holder users
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mVImg;
        public ImageView mIconVerify;
        public TextView mVName;
        public TextView mVLocation;
        public CardView mCard;
        public ImageView mUserOnline;
        public ImageView mPremium;

        /**
         * Looks up the row's views once per holder so that later binds reuse them, and makes the
         * whole row view clickable through this holder.
         */
        public MyViewHolder(View v) {
            super(v);

            mVImg = (ImageView) v.findViewById(R.id.us_img);
            mVName = (TextView) v.findViewById(R.id.us_name);
            mVLocation = (TextView) v.findViewById(R.id.us_location);
            mCard = (CardView) v.findViewById(R.id.us_card_view);
            mUserOnline = (ImageView) v.findViewById(R.id.users_online);
            mPremium = (ImageView) v.findViewById(R.id.us_premium);
            v.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Forwards a tap only when a listener is set, the list is non-empty, the holder still
            // has an adapter position (it is NO_POSITION while the row is being removed) and that
            // entry is a Users. The listener gets the adapter position, which indexes mList
            // including ad entries.
            if (mRecyclerViewOnClickListenerHack != null && mList != null) {
                if (mList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION
                        && mList.get(getAdapterPosition()) instanceof Users) {
                    mRecyclerViewOnClickListenerHack.onClickListener(v, getAdapterPosition());
                }
            }


        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Inserts the item at the given position.
     */
    public void addListItem(Object c, int position) {
        // The position must lie between 0 and the list size inclusive, or List.add throws.
        // notifyItemInserted then animates just that row.
        mList.add(position, c);
        notifyItemInserted(position);
    }

    /**
     * Appends without notifying the RecyclerView, so the caller has to follow it with a notify
     * call for the row to be shown.
     */
    public void addListItem(Object c) {
        mList.add(c);
    }

    /**
     * Removes by index and notifies that one row; entries after it shift down by one position.
     */
    public void removeListItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void setRecyclerViewOnClickListenerHack(UsersInterface r) {
        mRecyclerViewOnClickListenerHack = r;
    }


    /**
     * Returns the static value shared by all instances, not anything stored per adapter.
     */
    public int getAds() {
        return typeAds;
    }


    /**
     * Maps entries by class: Users to 0, EmptyNativeAds to 4, NativeAd to 3, and anything else to
     * -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList.get(position) instanceof Users) {
            return MENU_ITEM_VIEW_TYPE;
        }
        if (mList.get(position) instanceof EmptyNativeAds) {
            return EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE;
        }
       if (mList.get(position) instanceof NativeAd) {
            return FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE;
       }
        return -1;
    }


    /**
     * Top level view holder for the NativeAd, binding the ad asset views.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

        public NativeAdView getAdView() {
            return adView;
        }

        private NativeAdView adView;

        /**
         * Registers each asset view with the NativeAdView so the ads SDK knows which view holds
         * which asset. populateNativeAdView reads them back through the getters, so a view not
         * registered here would come back null there.
         */
        UnifiedNativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);

            // Set the media view.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

            // Set other ad assets.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
        }

    }


    /**
     * Holder for placeholder rows. It keeps no view references because nothing is bound to it.
     */
    public class EmptyMyViewHolder extends RecyclerView.ViewHolder {

        public EmptyMyViewHolder(View view) {
            super(view);
        }
    }

}
