/*
 * Feeds a RecyclerView from one mixed list that holds visit records, native ads and empty ad
 * placeholders. getItemViewType picks a type from each entry's class, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the entry back to fill the row. A visit row is
 * shown either openly or masked, with a blurred photo and a shortened name, depending on the
 * record's visibility flag. The list is shared with the caller and changed through the add and
 * remove methods. Taps on visit rows go to the listener set with
 * setRecyclerViewOnClickListenerHack.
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
import com.lanrazo.interfaces.VisitsInterface;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.Visits;

import java.util.List;

public class VisitsAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, stored without copying, so outside edits need a notify call before the
     * RecyclerView reflects them.
     */
    private final List<Object> mList;
    private LayoutInflater mLayoutInflate;
    private Context mContext;
    /**
     * Null until setRecyclerViewOnClickListenerHack runs; onClick checks it before forwarding a
     * tap.
     */
    private VisitsInterface mRecyclerViewOnClickListenerHack;

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    public VisitsAdapter(Context c, List<Object> lst) {
        mContext = c;
        mLayoutInflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = lst;
    }

    // The native app install ad view type.
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;

    // The native content ad view type.
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

    private static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 3;

    private static final int NATIVE_CONTENT_AD_VIEW_TYPE_EMPTY = 4;

    /**
     * Returns a holder matching the cast that onBindViewHolder does for the same type. Only types
     * 0, 3 and 4 have cases here. Any other type, such as the -1 that getItemViewType gives for
     * unknown entries, reaches the final return of null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:

                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_visits, viewGroup, false);
                return new MyViewHolder(view);
            // Ad rows use a layout whose asset views are registered by
            // UnifiedNativeAdViewHolderVisits.
            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:

                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_message_facebook_nativo_ad, viewGroup, false);
                return new UnifiedNativeAdViewHolderVisits(view);

            case NATIVE_CONTENT_AD_VIEW_TYPE_EMPTY:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(
                        R.layout.item_message_nativo_ad_empty, viewGroup, false);
                return new EmptyMyViewHolder(view);

        }
        return null;
    }

    /**
     * Populates a {@link NativeAdView} object with data from a given
     * {@link NativeAd}.
     *
     * @param nativeAd       the object containing the ad's assets
     * @param adView the view to be populated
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
        // The first media image is read as a fallback even when an icon exists, but it is used
        // only if getIcon() returns null.
        Drawable drawableIcon = null;
        // caso não contenha icone pega o primeira imagem da midia
        if (nativeAd.getImages() != null) {
            if (nativeAd.getImages().size() > 0) {
                drawableIcon = nativeAd.getImages().get(0).getDrawable();
            }
        }


        // The icon is preferred, then the first media image. With neither, the icon view becomes
        // INVISIBLE and keeps its space in the row.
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Switches on the same type that chose the holder, so the casts in each case line up with
        // onCreateViewHolder.
        switch (getItemViewType(position)) {

            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:

                // Get the current native ad.
                NativeAd nativeAd = (NativeAd) mList.get(position);

                // Pass the ad and the renderer to display the ad.
                UnifiedNativeAdViewHolderVisits unifiedViewHolder = (UnifiedNativeAdViewHolderVisits) viewHolder;
                // Only content is applied here, because the asset views were registered when the
                // holder was created.
                populateNativeAdView(nativeAd, unifiedViewHolder.getAdView());
                break;


            case NATIVE_CONTENT_AD_VIEW_TYPE_EMPTY:
                break;

            case MENU_ITEM_VIEW_TYPE:

                // fetch the menu item.
                MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
                Visits lVisits = (Visits) mList.get(position);

                // Set item views based on your views and data model.

                if (lVisits.getVisitsVisible() == 1) {

                    // When getVisitsVisible() returns 1, the visitor is masked. The thumbnail
                    // loads through a blur transformation applied as a bitmap transform, the age
                    // view gets a fixed text instead of the age, and the name is shortened.
                    MultiTransformation multi = new MultiTransformation(
                            new BlurTransformation(mContext, 10)
                    );

                    Glide.with(mContext)
                            .load(lVisits.getUserThumb())
                            .apply(RequestOptions.bitmapTransform(multi))
                            .into(myViewHolder.mVImg);

                    myViewHolder.mAge.setText("descubra");


                    // A masked name keeps up to three characters, with the first upper-cased, then
                    // "**". So "maria" gives "Mar**", "jo" gives "Jo**" because Math.min stops at
                    // the length, and "a" gives "A**". A null or empty name gives "***".
                    if (lVisits.getUserName() == null || lVisits.getUserName().isEmpty()) {
                        myViewHolder.mVName.setText("***");
                    } else {
                        String name = lVisits.getUserName().substring(0, 1).toUpperCase()
                                + lVisits.getUserName().substring(1, Math.min(3, lVisits.getUserName().length()));
                        myViewHolder.mVName.setText(name + "**");
                    }


                } else {
                    // Unmasked rows load the thumbnail without a transformation and show the age
                    // followed by a space and the localized years string, e.g. 25 gives "25 " plus
                    // that string.
                    Glide.with(mContext).load(lVisits.getUserThumb()).into(myViewHolder.mVImg);

                    myViewHolder.mAge.setText(lVisits.getUserAge() + " " + mContext.getString(R.string.years));

                    // Same name rule as the user list: the guest string for null or empty,
                    // otherwise the first letter upper-cased and the rest unchanged.
                    if (lVisits.getUserName() == null || lVisits.getUserName().isEmpty()) {
                        myViewHolder.mVName.setText(mContext.getString(R.string.guest));
                    } else {
                        String name = lVisits.getUserName().substring(0, 1).toUpperCase() + lVisits.getUserName().substring(1);
                        myViewHolder.mVName.setText(name);
                    }
                }


                // Location
                String buffer = "";

                //CITY
                if (lVisits.getUserCity() != null) {
                    buffer = lVisits.getUserCity();
                }
                // Builds city then ", state" whenever the city is non-null, so an empty city with
                // state "PE" gives ", PE", while a null city gives just "PE". A null state adds
                // nothing.
                String state = "";
                // STATE
                if (lVisits.getUserState() != null) {
                    if (lVisits.getUserCity() != null) {
                        state = ", " + lVisits.getUserState();
                    } else {
                        state = state + lVisits.getUserState();
                    }
                }
                buffer = buffer + state;

                break;

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Inserts at the position and redraws every row through notifyDataSetChanged, with no per-item
     * animation, unlike addListItem.
     */
    public void addListDataSetChanged(Object c, int position) {
        mList.add(position, c);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws all rows, so no position bookkeeping is needed by the caller.
     */
    public void addListDataSetChanged(Object c) {
        mList.add(c);
        notifyDataSetChanged();
    }

    /**
     * Inserts the item at the given position.
     */
    public void addListItem(Object c, int position) {
        // Position must be from 0 to the current size inclusive; only the inserted row is notified
        // and animated.
        mList.add(position, c);
        notifyItemInserted(position);
    }

    /**
     * Appends without any notify call, so the caller has to notify for the new row to show.
     */
    public void addListItem(Object c) {
        mList.add(c);
    }

    /**
     * Removes by index; later entries shift down by one and the RecyclerView is told about the
     * single removal.
     */
    public void removeListItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void setRecyclerViewOnClickListenerHack(VisitsInterface r) {
        mRecyclerViewOnClickListenerHack = r;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView mVImg;
        protected ImageView mVIconBlock;
        protected TextView mVName;
        protected TextView mDate;
        protected TextView mAge;
        protected CardView mCard;
        public ImageView mUserOnline;

        /**
         * Only the image, name and age views are looked up. The other fields stay null in this
         * holder, so binding code must not touch them without a lookup first.
         */
        public MyViewHolder(View v) {
            super(v);

            mVImg = (ImageView) v.findViewById(R.id.vt_image);
            mVName = (TextView) v.findViewById(R.id.vt_name);
            mAge = (TextView) v.findViewById(R.id.vt_age);

            v.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Forwards a tap only with a listener set, a non-empty list, a valid adapter position
            // and a Visits entry there. Ad rows therefore never reach the listener, and the
            // position passed counts ad entries too.
            if (mRecyclerViewOnClickListenerHack != null && mList != null) {
                if (mList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION
                        && mList.get(getAdapterPosition()) instanceof Visits) {
                    mRecyclerViewOnClickListenerHack.onClickListener(v, getAdapterPosition());
                }
            }
        }
    }


    /**
     * Maps entries by class: Visits to 0, EmptyNativeAds to 4, NativeAd to 3, and anything else to
     * -1.
     */
    @Override
    public int getItemViewType(int position) {
        if (mList.get(position) instanceof Visits) {
            return MENU_ITEM_VIEW_TYPE;
        }
        if (mList.get(position) instanceof EmptyNativeAds) {
            return NATIVE_CONTENT_AD_VIEW_TYPE_EMPTY;
        }

        if (mList.get(position) instanceof NativeAd) {
            return FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE;
        }
        return -1;
    }


    public class UnifiedNativeAdViewHolderVisits extends RecyclerView.ViewHolder {

        public NativeAdView getAdView() {
            return adView;
        }

        private NativeAdView adView;

        /**
         * Registers the headline, body, call-to-action and icon views with the NativeAdView; no
         * media view is set in this holder. populateNativeAdView casts these views to TextView,
         * Button and ImageView, so the layout must match.
         */
        UnifiedNativeAdViewHolderVisits(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);

            // Set other ad assets.

            adView.setHeadlineView(adView.findViewById(R.id.fb_nativo_title));
            adView.setBodyView(adView.findViewById(R.id.fb_nativo_subtitle));
            adView.setCallToActionView(adView.findViewById(R.id.fb_nativo_calltoaction));
            adView.setIconView(adView.findViewById(R.id.fb_nativo_icon));
        }
    }

    /**
     * Holder for placeholder rows. It binds nothing, so it holds no view references.
     */
    protected class EmptyMyViewHolder extends RecyclerView.ViewHolder {

        public EmptyMyViewHolder(View view) {
            super(view);
        }
    }
}
