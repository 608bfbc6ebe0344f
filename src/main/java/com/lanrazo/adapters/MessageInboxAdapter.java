/*
 * Builds the message inbox from a mixed list of conversation entries, one horizontal match strip,
 * Google Mobile Ads native ads and empty ad placeholders. getItemViewType maps each element's
 * class to a type id, onCreateViewHolder inflates the layout for it, and onBindViewHolder fills
 * conversation rows (photo, level-styled name, unread count, text or media marker, date, VIP icon)
 * and pushes native ads into a NativeAdView. The match strip is not filled here: on its first bind
 * the adapter keeps the holder and hands it to the MessageMatchInterface, then skips later binds
 * until setIsLoadMatch(false) clears the flag. setIsLoadContactTitle shows or hides the strip's
 * views through that kept holder.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.MessageInterface;
import com.lanrazo.interfaces.MessageMatchInterface;
import com.lanrazo.model.ContactMatchTitle;
import com.lanrazo.model.ContactTitle;
import com.lanrazo.model.Contacts;
import com.lanrazo.model.ContactsMatchs;
import com.lanrazo.model.EmptyNativeAds;
import com.lanrazo.model.Message;
import com.lanrazo.model.Utils;

import java.util.List;

public class MessageInboxAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller and edited in place by the add, update and remove helpers.
     */
    private List<Object> mListObject;

    private LayoutInflater mLayoutInflate;

    private Context mContext;

    /**
     * Receives conversation clicks; while null, both click handlers do nothing.
     */
    private MessageInterface mRecyclerViewOnClickListenerHack;

    /**
     * Must be set before the first ContactsMatchs element is bound, because onBindViewHolder calls
     * it directly.
     */
    private MessageMatchInterface mMessageMatchInterface;

    /**
     * Type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE = 2;
    private static final int MENU_ITEM_VIEW_TYPE_CONTACT_MATCH = 4;
    private static final int MENU_ITEM_VIEW_TYPE_CONTACT_TITLE = 5;
    private static final int MENU_ITEM_VIEW_TYPE_CONTACT_MATCH_TITLE = 6;

    private final int TYPE_USER_ID = 100;
    private final int TYPE_USER_POSITION = 101;
    private long userId;

    /**
     * Becomes true once the match strip has been handed to the interface, so scrolling the strip
     * out of view and back does not fill it again.
     */
    private boolean isLoadMatch = false;
    private boolean isLoadContactTitle = false;

    /**
     * The strip holder from its latest bind; null until the strip has been bound at least once.
     */
    private MatchHorizontalViewHolder matchHorizontalViewHolder;

    public MessageInboxAdapter(Context context, List<Object> list){

        mContext = context;

        mLayoutInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListObject = list;

        // Read once from preferences when the adapter is built, so later changes to the stored id
        // are not seen.
        userId = SharedPreferencesCustom.getPreferenceUserId(mContext);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE){

            View unifiedNativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_facebook_nativo_ad, parent, false);

            return new UnifiedNativeAdViewHolder(unifiedNativeLayoutView);

        }else if(viewType == EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE) {

            View emptyNativeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_nativo_ad_empty, parent, false);
            return new EmptyMyViewHolder(emptyNativeView);

        }else if(viewType == MENU_ITEM_VIEW_TYPE){

            View view = mLayoutInflate.inflate(R.layout.item_message_inbox, parent, false);

            MyViewHolder myViewHolder = new MyViewHolder(view) ;
            return myViewHolder;

        } else if(viewType == MENU_ITEM_VIEW_TYPE_CONTACT_MATCH){

            View view = mLayoutInflate.inflate(R.layout.item_match_horizontal, parent, false);

            MatchHorizontalViewHolder matchHorizontalViewHolder = new MatchHorizontalViewHolder(view) ;
            return matchHorizontalViewHolder;

        }
        return  null;
    }

    /**
     * Copies headline, body and call-to-action into the views registered in
     * UnifiedNativeAdViewHolder, then picks an icon: the ad's icon if present, otherwise its first
     * image, otherwise the icon view is made invisible.
     */
    private  void populateNativeAdView(NativeAd nativeAd, NativeAdView adView){

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        Drawable iconDrawable = null;

        // Checks for null and for an empty list before get(0), so an ad without images leaves the
        // fallback drawable null.
        if(nativeAd.getImages() != null && nativeAd.getImages().size() > 0){
            iconDrawable = nativeAd.getImages().get(0).getDrawable();
        }


        // Example: no icon but two images puts the first image's drawable in the icon view; no
        // icon and no images hides the view while keeping its space.
        if(icon == null){
            if(iconDrawable == null){
                adView.getIconView().setVisibility(View.INVISIBLE);
            }else{
                ((ImageView)adView.getIconView()).setImageDrawable(iconDrawable);
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }else{
            ((ImageView)adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Runs after the asset views are filled and ties the ad to this view so the SDK handles
        // its clicks and impressions.
        adView.setNativeAd(nativeAd);

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        int nViewType = getItemViewType(position);

        switch (nViewType){

            case MENU_ITEM_VIEW_TYPE:

                // Relies on getItemViewType having returned this type for the element at this
                // position.
                MyViewHolder myHolder = (MyViewHolder) holder;

                Contacts contacts = (Contacts) mListObject.get(position);

                // Add Image
                Glide.with(mContext).load(contacts.getUserThumb()).into(myHolder.imageInbox);

                // A missing or empty name shows the localised guest string in the plain name view,
                // with the admin layout hidden.
                if((contacts.getUserName() == null) || contacts.getUserName().isEmpty()){

                    myHolder.nameInboxLinearLayoutAdmin.setVisibility(View.GONE);
                    myHolder.nameInbox.setVisibility(View.VISIBLE);
                    myHolder.nameInbox.setText(mContext.getString(R.string.guest));
                } else {

                    // Upper-cases only the first character, so "bob" becomes "Bob".
                    String name = contacts.getUserName().substring(0, 1).toUpperCase() + contacts.getUserName().substring(1);

                    // level 6 and above is shown with the admin name layout
                    if(contacts.getUserLevel() >= 6){

                        // Both views are switched every time because a recycled holder may still
                        // show the other layout.
                        myHolder.nameInbox.setVisibility(View.GONE);
                        myHolder.nameInboxLinearLayoutAdmin.setVisibility(View.VISIBLE);
                        myHolder.nameInboxAdmin.setText(name);

                    }else{

                        myHolder.nameInboxLinearLayoutAdmin.setVisibility(View.GONE);
                        myHolder.nameInbox.setVisibility(View.VISIBLE);
                        myHolder.nameInbox.setText(name);
                    }

                }

                // Shows the unread count as text; zero hides the badge with INVISIBLE, which keeps
                // its layout space.
                if(contacts.getMessageRead() != 0){
                    myHolder.mMessageNotification.setText(""+contacts.getMessageRead());
                    myHolder.mMessageNotification.setVisibility(View.VISIBLE);
                }else{
                    myHolder.mMessageNotification.setVisibility(View.INVISIBLE);
                }

                // Text takes precedence over media; when both are null, neither view's visibility
                // is changed here.
                if(contacts.getMessageText() != null){

                    myHolder.mRelativeLayoutMedia.setVisibility(View.GONE);
                    myHolder.mMessageText.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        myHolder.mMessageText.setText(contacts.getMessageText());
                    } else {
                        myHolder.mMessageText.setText(contacts.getMessageText());
                    }

                }else if(contacts.getMedia() != null){

                    myHolder.mMessageText.setVisibility(View.GONE);
                    myHolder.mRelativeLayoutMedia.setVisibility(View.VISIBLE);
                }

                if(contacts.getContact_date() != null){
                    myHolder.mMessageDate.setText(Utils.getDateHours(contacts.getContact_date(), mContext.getString(R.string.yesterday).toUpperCase()));
                }

                // Only level 3 exactly shows the VIP icon; for example level 3 gives the plain
                // name plus the icon, while level 7 gives the admin name layout without it.
                if(contacts.getUserLevel() == 3){
                    myHolder.mMessageVip.setVisibility(View.VISIBLE);
                }else{
                    myHolder.mMessageVip.setVisibility(View.GONE);
                }

                break;

            case FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE:
                // Relies on getItemViewType having returned this type for the element at this
                // position.
                NativeAd nativeAd = (NativeAd) mListObject.get(position);
                populateNativeAdView(nativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
                break;

            case EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE:

                break;

            case MENU_ITEM_VIEW_TYPE_CONTACT_MATCH:

                MatchHorizontalViewHolder matchHolder = (MatchHorizontalViewHolder) holder;

                // Kept so that setIsLoadContactTitle can change the strip's visibility later
                // without a rebind.
                this.matchHorizontalViewHolder = (MatchHorizontalViewHolder) holder;

                // Only the first bind after the flag is cleared reaches the interface; the holder
                // above is still updated on every bind.
                if(!isLoadMatch) {
                    isLoadMatch = true;
                    mMessageMatchInterface.onBindViewHolderMatch(matchHolder, position);
                }

                break;

        }

    }

    @Override
    public int getItemCount() {

        return mListObject.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, unlike addListItem's single insert; the
     * match strip still stays unfilled unless isLoadMatch was reset.
     */
    public void addListDataSetChanged(Object object, int position){
        mListObject.add(position, object);
        notifyDataSetChanged();
    }

    public void addListDataSetChanged(Object object){
        mListObject.add(object);
        notifyDataSetChanged();
    }

    public void addListItem(Object object, int position){
        mListObject.add(position, object);
        notifyItemInserted(position);
    }

    /**
     * Appends without notifying; the caller must notify before the row appears.
     */
    public void addListItem(Object object){
        mListObject.add(object);
    }

    public void updateListItem(Object object, int position){
        mListObject.set(position, object);
        notifyItemChanged(position);
    }

    public void removeListItem(int position){
        // An int argument selects List.remove by index, not by object.
        mListObject.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Passing false lets the next bind of the match strip call onBindViewHolderMatch again.
     */
    public void  setIsLoadMatch(boolean isLoadMatch){
        this.isLoadMatch = isLoadMatch;
    }

    /**
     * Stores the flag and applies it at once to the kept strip holder; if the strip was never
     * bound, only the flag is stored.
     */
    public void  setIsLoadContactTitle(boolean isLoadContactTitle){
        this.isLoadContactTitle = isLoadContactTitle;
        if(isLoadContactTitle){
            if(matchHorizontalViewHolder != null) {
                matchHorizontalViewHolder.mLinearLayout.setVisibility(View.VISIBLE);
                matchHorizontalViewHolder.mContactMatchTitle.setVisibility(View.VISIBLE);
                matchHorizontalViewHolder.recyclerView.setVisibility(View.VISIBLE);
                matchHorizontalViewHolder.mContactTitle.setVisibility(View.VISIBLE);
            }
        }else{
            if(matchHorizontalViewHolder != null) {
                matchHorizontalViewHolder.mLinearLayout.setVisibility(View.GONE);
                matchHorizontalViewHolder.mContactMatchTitle.setVisibility(View.GONE);
                matchHorizontalViewHolder.recyclerView.setVisibility(View.GONE);
                matchHorizontalViewHolder.mContactTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The first matching instanceof decides the type, so the order matters only where one of
        // these classes extends another.
        Object recyclerViewItem = mListObject.get(position);

        if (recyclerViewItem instanceof Message) {

            return MENU_ITEM_VIEW_TYPE;

        }else if (recyclerViewItem instanceof ContactMatchTitle) {

            return MENU_ITEM_VIEW_TYPE_CONTACT_MATCH_TITLE;

        }else if (recyclerViewItem instanceof ContactTitle) {

            return MENU_ITEM_VIEW_TYPE_CONTACT_TITLE;

        }else if (recyclerViewItem instanceof ContactsMatchs) {

            return MENU_ITEM_VIEW_TYPE_CONTACT_MATCH;

        } else if (recyclerViewItem instanceof EmptyNativeAds) {

            return EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE;

        } else if (recyclerViewItem instanceof NativeAd){

            return FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE;

        }
        return -1;
    }

    /**
     * Registers the layout's title, subtitle, call-to-action and icon as the NativeAdView's asset
     * views, so populateNativeAdView can reach them through the getters.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder{

        private NativeAdView adView;

        public NativeAdView getAdView(){
            return adView;
        }

        UnifiedNativeAdViewHolder(View view){
            super(view);

            // The inflated layout must contain a NativeAdView with this id.
            adView = (NativeAdView) view.findViewById(R.id.ad_view);

            adView.setHeadlineView(adView.findViewById(R.id.fb_nativo_title));
            adView.setBodyView(adView.findViewById(R.id.fb_nativo_subtitle));
            adView.setCallToActionView(adView.findViewById(R.id.fb_nativo_calltoaction));
            adView.setIconView(adView.findViewById(R.id.fb_nativo_icon));
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView imageInbox;
        public TextView mMessageNotification;
        public TextView nameInbox;
        public LinearLayout nameInboxLinearLayoutAdmin;
        public TextView nameInboxAdmin;
        public TextView mMessageDate;
        public TextView mMessageText;
        public ImageView mMessageVip;
        public ImageView iconVerify;
        public ImageView iconOnline;
        protected RelativeLayout mRelativeLayoutMedia;

        public MyViewHolder(View view){
            super(view);

            // init inbox

            imageInbox = (ImageView) view.findViewById(R.id.ms_inbox_image);
            nameInbox = (TextView) view.findViewById(R.id.ms_inbox_name);
            nameInboxLinearLayoutAdmin = (LinearLayout) view.findViewById(R.id.ms_inbox_ll_name_admin);
            nameInboxAdmin = (TextView) view.findViewById(R.id.ms_inbox_name_admin);
            mMessageNotification = (TextView) view.findViewById(R.id.ms_inbox_notification);
            mMessageText = (TextView) view.findViewById(R.id.ms_inbox_text);
            mMessageDate = (TextView) view.findViewById(R.id.ms_inbox_date);
            mMessageVip = (ImageView) view.findViewById(R.id.ms_inbox_vip);
            mRelativeLayoutMedia = (RelativeLayout) view.findViewById(R.id.ms_inbox_media);

            view.setOnClickListener(this);

            // A photo tap calls the position-only callback after the same checks as a row tap:
            // listener set, list non-empty, position not -1 (the value used while an item is being
            // removed) and the element a Message.
            imageInbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if(mRecyclerViewOnClickListenerHack != null){
                        if(mListObject != null && mListObject.size() > 0){
                            if(getAdapterPosition() != -1){
                                if(mListObject.get(getAdapterPosition()) instanceof Message){
                                    mRecyclerViewOnClickListenerHack.onClickListenerClick(getAdapterPosition());
                                }
                            }
                        }
                    }
                }
            });

        }

        /**
         * A row tap calls the callback with the row view and its position, behind the same guards
         * as a photo tap.
         */
        @Override
        public void onClick(View v) {
            if(mRecyclerViewOnClickListenerHack != null){
                if(itemView != null){
                    if(mListObject != null && mListObject.size() > 0){
                        if(getAdapterPosition() != -1){
                            if(mListObject.get(getAdapterPosition()) instanceof Message){
                                mRecyclerViewOnClickListenerHack.onClickListenerClick(itemView, getAdapterPosition());
                            }
                        }
                    }
                }

                // With a listener set, the unread badge is hidden on any row tap, even when the
                // guards above skip the callback; the list data is not changed, so a later rebind
                // shows it again if the count is still non-zero.
                if(mMessageNotification != null){
                    boolean visibility = mMessageNotification.isShown();
                    if(visibility){
                        mMessageNotification.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }

    }



    /**
     * Holds the nested RecyclerView and the title views of the match strip; the adapter leaves
     * filling them to the MessageMatchInterface.
     */
    public class MatchHorizontalViewHolder extends RecyclerView.ViewHolder{

        public RecyclerView recyclerView;
        public TextView mContactMatchTitle;
        public TextView mContactTitle;
        public LinearLayout mLinearLayout;

        MatchHorizontalViewHolder(View view){
            super(view);
            mLinearLayout = (LinearLayout) view.findViewById(R.id.rv_message_match_ll);
            mContactMatchTitle = (TextView) view.findViewById(R.id.contact_match_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_message_match);
            mContactTitle = (TextView) view.findViewById(R.id.contact_title);
        }
    }

    public class EmptyMyViewHolder extends RecyclerView.ViewHolder {

        public EmptyMyViewHolder(View view){
            super(view);
        }

    }



    public void setRecyclerViewOnClickListenerHack(MessageInterface r){
        mRecyclerViewOnClickListenerHack = r;
    }

    /**
     * Should be called before the list holds a ContactsMatchs element that can be bound.
     */
    public void setMessageMatchInterface(MessageMatchInterface r){
        mMessageMatchInterface = r;
    }

}
