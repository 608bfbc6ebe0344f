/*
 * Shows chat messages in a RecyclerView, using the right-hand row layout for messages whose sender
 * id equals the user id read from shared preferences and the left-hand layout for all others. The
 * backing list holds plain objects, and both type lookup and binding cast each entry to Message.
 * Binding renders the text as HTML, loads the one thumbnail URL given to the constructor into any
 * row image, and reformats the creation timestamp. Tapping a bubble vibrates briefly and toggles
 * that row's timestamp, with toggled positions kept in clickDate so a recycled row is restored on
 * rebind. Image taps go to the listener set through setMessageReadInterface.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.os.Vibrator;
import android.text.Html;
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
import com.lanrazo.interfaces.MessageReadInterface;
import com.lanrazo.model.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageReadAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, so entries added or removed through either reference are
     * seen by both; every entry must be a Message, since each is cast on bind and on type lookup.
     */
    private List<Object> mListObject;
    private MessageReadInterface mMessageReadInterface;
    /**
     * Thumbnail URL loaded into every row that has an image view, whichever message the row shows.
     */
    private String paraThumb;
    /**
     * Refreshed from shared preferences on every getItemViewType call rather than fixed at
     * construction.
     */
    private long userId;
    private Context mContext;
    /**
     * Adapter positions whose timestamp is currently shown; created lazily on the first bind of a
     * message with text, which runs before any bubble click listener can fire.
     */
    private List<Integer> clickDate;
    private View view;
    private LayoutInflater mLayoutInflate;
    /**
     * View type codes; onCreateViewHolder only tests for SELF and inflates the left-hand layout
     * for every other value.
     */
    private int SELF = 100;
    private int SELF_DATE = 200;
    private int SELF_USER = 300;
    private int i = 0;

    public MessageReadAdapter(Context context,
                              List<Object> obj,
                              String url){
        this.mContext = context;
        this.mListObject = obj;
        this.paraThumb = url;
        this.mLayoutInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SELF) {
            view = mLayoutInflate.inflate(R.layout.item_mensagem_direita,parent,false);
            return new MessageReadAdapter.MyViewHolder(view);
        }
        view = mLayoutInflate.inflate(R.layout.item_mensagem_esquerda,parent,false);
        return new MessageReadAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        getItemViewType(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        Message mMessage = (Message) mListObject.get(position);

        // A message without text gets its whole bubble hidden, and no listener, image or date is
        // bound for it.
        if(mMessage.getMessageText() != null){
            myViewHolder.messageBloco.setVisibility(View.VISIBLE);
            if (clickDate == null){
                clickDate = new ArrayList<>();
            }

            // Visibility is set on every bind because the holder may be recycled from a row whose
            // timestamp was toggled differently.
            if (clickDate != null && clickDate.size() > 0 && clickDate.contains(position)) {
                myViewHolder.mData.setVisibility(View.VISIBLE);
            } else{
                myViewHolder.mData.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind so it captures this bind's position.
            myViewHolder.messageBloco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);

                    if (clickDate != null && clickDate.size() > 0 && clickDate.contains(position)) {
                        // Integer.valueOf makes this remove the element equal to position;
                        // remove(int) would treat it as an index, so with list [5, 3] and position
                        // 3 it would fail instead of removing the 3.
                        clickDate.remove(Integer.valueOf(position));
                    } else{
                        // New positions go to the front; the order has no effect, since only
                        // contains and remove-by-value are used.
                        clickDate.add(0,position);
                    }
                    // Flips the view directly so the change shows at once, without waiting for a
                    // rebind.
                    if (myViewHolder.mData.getVisibility() == View.VISIBLE){
                        myViewHolder.mData.setVisibility(View.GONE);
                    } else{
                        myViewHolder.mData.setVisibility(View.VISIBLE);
                    }


                }
            });

            // From API 24 the flag form of Html.fromHtml is used, and older versions use the
            // one-argument form; the two branches are otherwise the same.
            if(android.os.Build.VERSION.SDK_INT >=24){

                if (myViewHolder.image != null && paraThumb != null){
                    Glide.with(mContext)
                            .load(paraThumb)
                            .into(myViewHolder.image);
                }

                myViewHolder.message.setText( Html.fromHtml(mMessage.getMessageText(), Html.FROM_HTML_MODE_LEGACY));
                if (mMessage.getCreated_at() != null){

                    // The stored timestamp is read as year-month-day with 24-hour time and shown
                    // as hours:minutes followed by day/month/year.
                    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date data = null;
                    // A string that does not match the pattern leaves data null, so the row shows
                    // an empty date instead of failing.
                    try {
                        data = formatDate.parse(mMessage.getCreated_at());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat formattedDate = new SimpleDateFormat("HH:mm dd/MM/yyyy");
                    String dateString = data != null ? formattedDate.format(data) : "";

                    myViewHolder.mData.setText(dateString);
                } else{
                    // Clears any date left over in a recycled holder.
                    myViewHolder.mData.setText("");
                }

            } else{

                if (myViewHolder.image != null && paraThumb != null){
                    Glide.with(mContext)
                            .load(paraThumb)
                            .into(myViewHolder.image);
                }
                myViewHolder.message.setText( Html.fromHtml(mMessage.getMessageText()));
                if (mMessage.getCreated_at() != null){

                    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date data = null;
                    try {
                        data = formatDate.parse(mMessage.getCreated_at());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat formattedDate = new SimpleDateFormat("HH:mm dd/MM/yyyy");
                    String dateString = data != null ? formattedDate.format(data) : "";

                    myViewHolder.mData.setText(dateString);
                } else{
                    myViewHolder.mData.setText("");
                }
            }
        } else{
            myViewHolder.messageBloco.setVisibility(View.GONE);
        }
    }

    /**
     * Returns SELF when the sender equals the stored user id. Otherwise SELF_USER is
     * returned, so every other message gets the left-hand layout.
     */
    @Override
    public int getItemViewType(int position) {
        int type = SELF_USER;

        Message mMessage = (Message) mListObject.get(position);
        // Read on each call, so a change of stored user takes effect the next time rows are typed.
        userId = SharedPreferencesCustom.getPreferenceUserId(mContext);

        if (mMessage.getMessageDe() == userId){
                return SELF;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mListObject.size();
    }

    /**
     * Appends without notifying the RecyclerView; the caller must send a change notice for the row
     * to appear.
     */
    public void addListItem(Object obj){
        mListObject.add(obj);
    }

    /**
     * Inserts the item at the given position.
     */
    public void addListItem(Object obj, int position){
        mListObject.add(position, obj);
        notifyItemInserted(position);
    }

    /**
     * Sends a full data change instead of a single insert, so every visible row rebinds.
     */
    public void addListItemOne(Object obj, int position){
        mListObject.add(position, obj);
        notifyDataSetChanged();
    }

    public void removeListItem(int position){
        // Removes by index, since position is an int; all later items shift down by one.
        mListObject.remove(position);
        notifyItemRemoved(position);
    }

    public void setMessageReadInterface(MessageReadInterface messageReadInterface){
        this.mMessageReadInterface = messageReadInterface;
    }

    /**
     * Holder for a date header row, keeping its container and title views.
     */
    public class MyViewHolderDate extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout mDateLl;
        private TextView mDateTitle;

        public MyViewHolderDate(View view) {
            super(view);
            mDateLl = (LinearLayout) view.findViewById(R.id.item_message_date_ll);
            mDateTitle = (TextView) view.findViewById(R.id.item_message_date_title);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView image;
        public ImageView imageSeta;
        public TextView message;
        public LinearLayout messageBloco;
        public TextView mData;
        public TextView mDateTitle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The image view may be absent from a layout, so it is null-checked here and in
            // onClick.
            image = (ImageView) itemView.findViewById(R.id.tv_image);
            imageSeta = (ImageView) itemView.findViewById(R.id.item_message_seta);
            messageBloco = (LinearLayout) itemView.findViewById(R.id.item_message_ll);
            message = (TextView) itemView.findViewById(R.id.tv_mensagem);
            mData = (TextView)itemView.findViewById(R.id.tv_data);
            mDateTitle = (TextView) itemView.findViewById(R.id.item_message_date_title);
            // The bubble starts hidden; onBindViewHolder shows it only for messages that have
            // text.
            messageBloco.setVisibility(View.GONE);
            if (image != null) {
                image.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mMessageReadInterface != null){
                if (image != null){
                    // getAdapterPosition gives the row's current position, or
                    // RecyclerView.NO_POSITION if the holder is not bound to an item.
                    mMessageReadInterface.onClickImage(image, getAdapterPosition());
                }
            }
        }
    }

}
