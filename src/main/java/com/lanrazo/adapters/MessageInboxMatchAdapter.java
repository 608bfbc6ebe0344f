package com.lanrazo.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrazo.R;
import com.lanrazo.helpers.SharedPreferencesCustom;
import com.lanrazo.interfaces.MessageMatchInterface;
import com.lanrazo.model.ContactMatchLikeTitle;
import com.lanrazo.model.ContactsMatchs;

import java.util.List;

/**
 * Adapter over a mixed list where each row's layout is chosen by the runtime class of its item:
 * ContactsMatchs gives a contact row and ContactMatchLikeTitle gives a title row.
 */
public class MessageInboxMatchAdapter extends RecyclerView.Adapter {
    private final int TYPE_USER_ID = 100;
    private final int TYPE_USER_POSITION = 101;

    private static final int MENU_ITEM_VIEW_TYPE_CONTACT_MATCH_LIKE = 5;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int MENU_ITEM_VIEW_TYPE_CONTACT_MATCH = 4;
    private static final int FACEBOOK_NATIVE_CONTENT_AD_VIEW_TYPE = 1;
    private static final int EMPTY_NATIVE_CONTENT_AD_VIEW_TYPE = 2;
    private Context mContext;
    private LayoutInflater mLayoutInflate;
    private List<Object> mListObject;
    private MessageMatchInterface mMessageMatchInterface;
    private long userId;

    /**
     * The list is stored as passed in, so the add and remove methods below change the caller's
     * list.
     */
    public MessageInboxMatchAdapter(Context context,
                                    List<Object> obj){
        this.mContext = context;
        this.mLayoutInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListObject = obj;
        // The user id is read from preferences once, when the adapter is built.
        this.userId = SharedPreferencesCustom.getPreferenceUserId(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 0 and 5 produce a holder, and both inflate item_message_inbox_match; any
        // other type returns null.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                View itemView = mLayoutInflate.inflate(R.layout.item_message_inbox_match,parent,false);
                return new MessageInboxMatchAdapter.MyViewHolder(itemView);

            case MENU_ITEM_VIEW_TYPE_CONTACT_MATCH_LIKE:
                View itemViewMatchLike = mLayoutInflate.inflate(R.layout.item_message_inbox_match,parent,false);
                return new MessageInboxMatchAdapter.ContactMatchLikeTitleViewHolder(itemViewMatchLike);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ContactsMatchs rows are bound; title rows keep the layout exactly as inflated.
        int type = getItemViewType(position);
        if(type == MENU_ITEM_VIEW_TYPE){
            MyViewHolder messageViewHolder = (MyViewHolder) holder;
            ContactsMatchs c = (ContactsMatchs)mListObject.get(position);
            Glide.with(mContext).load(c.getUserThumb()).into(messageViewHolder.imageInbox);

            // A null or empty name shows the guest string. Otherwise the first letter is
            // upper-cased, so "ana" becomes "Ana"; substring(0, 1) is reached only for non-empty
            // names.
            if(c.getUserName() == null || c.getUserName().isEmpty()){
                messageViewHolder.nameInbox.setText(mContext.getString(R.string.guest));
            } else{

                String mName = c.getUserName();
                String mFirstLetter = mName.substring(0, 1).toUpperCase();
                String mFullName = mName.substring(1);
                String mSelectFullName = mFirstLetter + mFullName;
                
                messageViewHolder.nameInbox.setText(mSelectFullName);
            }

            // The first row gets a 90dp-wide name block with 16dp start and 8dp top and bottom
            // margins. At density 2.0 that is 180px wide with 32px and 16px margins.
            if(position == 0){

                    int mContactSizeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, mContext.getResources().getDisplayMetrics());
                    int mContactSizeHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
                    int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
                    int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
                    int startMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mContactSizeWidth, mContactSizeHeight);
                    layoutParams.setMargins(startMargin, topMargin, 0, bottomMargin);
                    messageViewHolder.nameInboxLinearLayout.setLayoutParams(layoutParams);


            }

            // Any non-zero contact_read shows the badge. INVISIBLE keeps the badge's space, so row
            // layout does not shift.
            if(c.getContact_read() != 0){
                messageViewHolder.mMessageNotification.setVisibility(View.VISIBLE);
            }else{
                messageViewHolder.mMessageNotification.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mListObject.size();
    }

    /**
     * Inserts at the given index and redraws the whole list; the index must be between 0 and size.
     */
    public void addListDataSetChanged(Object obj, int position){
        mListObject.add(position, obj);
        notifyDataSetChanged();
    }

    public void addListDataSetChanged(Object obj){
        mListObject.add(obj);
        notifyDataSetChanged();
    }

    /**
     * Inserts the item at the given position.
     */
    public void addListItem(Object obj, int position){
        mListObject.add(position, obj);
        notifyItemInserted(position);
    }

    /**
     * Sends no change notice; the caller must notify before the next layout pass.
     */
    public void addListItem(Object obj){
        mListObject.add(obj);
    }

    public void updateListItem(Object obj, int position){
        mListObject.set(position,obj);
        notifyItemChanged(position);
    }

    /**
     * Position must be between 0 and size - 1, or List.remove throws IndexOutOfBoundsException.
     */
    public void removeListItem(int position){
        mListObject.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Holder for ContactsMatchs rows. Tapping the image sends only the position, while tapping the
     * row also sends the row view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView imageInbox;
        public TextView nameInbox;
        public TextView nameInboxAdmin;
        public LinearLayout nameInboxLinearLayout;
        public LinearLayout nameInboxLinearLayoutAdmin;
        public TextView mMessageNotification;
        public TextView mMessageText;
        public TextView mMessageDate;
        public ImageView mMessageVip;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageInbox  = (ImageView) itemView.findViewById(R.id.ms_inbox_image);
            nameInbox  = (TextView) itemView.findViewById(R.id.ms_inbox_name);
            nameInboxLinearLayout  = (LinearLayout) itemView.findViewById(R.id.ms_inbox_ll);
            mMessageNotification  = (TextView) itemView.findViewById(R.id.ms_inbox_notification);

            itemView.setOnClickListener(this);
            imageInbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMessageMatchInterface != null){
                        if (mListObject != null && mListObject.size() > 0){
                            // getAdapterPosition is NO_POSITION while a layout change is pending.
                            // These checks skip such clicks and clicks that land on title rows.
                            if (getAdapterPosition() != RecyclerView.NO_POSITION){
                                if (mListObject.get(getAdapterPosition()) instanceof ContactsMatchs){
                                    mMessageMatchInterface.onClickMatchListenerClick(getAdapterPosition());
                                }
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mMessageMatchInterface != null && itemView != null ){
                if (mListObject != null && mListObject.size() > 0){
                    if (getAdapterPosition() != RecyclerView.NO_POSITION){
                        if (mListObject.get(getAdapterPosition()) instanceof ContactsMatchs){
                            mMessageMatchInterface.onClickMatchListenerClick(itemView, getAdapterPosition());
                        }
                    }
                }
            }
        }
    }

    public class ContactMatchLikeTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactMatchTitle;

        ContactMatchLikeTitleViewHolder(View itemView){
            super(itemView);
            mContactMatchTitle = itemView.findViewById(R.id.contact_match_title);

        }
    }

    /**
     * Items of any other class give -1, which onCreateViewHolder does not handle.
     */
    @Override
    public int getItemViewType(int position) {

        Object recylerViewItem = mListObject.get(position);
        if (recylerViewItem instanceof ContactsMatchs) {
            return MENU_ITEM_VIEW_TYPE;
        } else if  (recylerViewItem instanceof ContactMatchLikeTitle) {
            return MENU_ITEM_VIEW_TYPE_CONTACT_MATCH_LIKE;
        }
        return -1;
    }

    /**
     * May be null; clicks are ignored until a listener is set.
     */
    public void setMessageMatchInterface(MessageMatchInterface messageMatchInterface){
        this.mMessageMatchInterface = messageMatchInterface;
    }
}
