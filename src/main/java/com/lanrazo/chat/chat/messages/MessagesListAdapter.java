/*
 * Feeds the chat's reversed RecyclerView from a newest-first message list. Every change to
 * messages calls refresh, which rebuilds items by adding a Date after the last message of each
 * day, then redraws all rows; view types and holders are chosen from items. A shared selected list
 * drives selection mode, clipboard copy and the row highlight. A scroll listener added on attach
 * asks for older pages, which callers append with addToEnd.
 */
package com.lanrazo.chat.chat.messages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrazo.R;
import com.lanrazo.chat.chat.commons.ImageLoader;
import com.lanrazo.chat.chat.commons.ViewHolder;
import com.lanrazo.chat.chat.commons.models.IMessage;
import com.lanrazo.chat.chat.commons.models.MessageContentType;
import com.lanrazo.chat.chat.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Adapter of the message list. Messages are kept newest first (position 0 is the bottom of the
 * reversed list); each day's messages are followed by that day's header, which the reversed list
 * draws above them. Messages whose author id equals senderId are outgoing. A message with media
 * is drawn as an image bubble.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * These values also index the layout array in onCreateViewHolder, so they must stay 0 to 4 in
     * this order.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_INCOMING_TEXT = 1;
    private static final int TYPE_OUTGOING_TEXT = 2;
    private static final int TYPE_INCOMING_IMAGE = 3;
    private static final int TYPE_OUTGOING_IMAGE = 4;

    /**
     * Must be non-null, since equals is called on it for every message that has an author.
     */
    private final String senderId;
    private final ImageLoader imageLoader;
    /**
     * Newest first: index 0 is the newest message.
     */
    private final List<MESSAGE> messages = new ArrayList<>();
    /**
     * Messages and header dates in display order, rebuilt from messages on every change.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Matched by equals, so update and deleteById keep it in step with messages.
     */
    private final List<MESSAGE> selected = new ArrayList<>();

    private SelectionListener selectionListener;
    private OnLoadMoreListener loadMoreListener;
    private DateFormatter.Formatter dateHeadersFormatter;
    private OnMessageViewClickListener<MESSAGE> onMessageViewClickListener;
    private RecyclerView recyclerView;
    /**
     * Message count at the last load-more request; a new request fires only once the list has
     * grown past it.
     */
    private int loadMoreCount;
    /**
     * Incremented before each request, so the first page requested is 1.
     */
    private int loadMorePage;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    /**
     * Adds the newest message at the bottom; scroll brings the list down to it.
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        // Index 0 is the bottom row of the reversed list, so the new message appears last.
        messages.add(0, message);
        refresh();
        // Works only after attach, since recyclerView is set in onAttachedToRecyclerView.
        if (scroll && recyclerView != null) recyclerView.scrollToPosition(0);
    }

    /**
     * Adds older messages (given newest first, or oldest first with reverse) above the others.
     */
    public void addToEnd(List<MESSAGE> list, boolean reverse) {
        // Copied so reversing leaves the caller's list untouched.
        List<MESSAGE> older = new ArrayList<>(list);
        if (reverse) Collections.reverse(older);
        // Added after the oldest message, so these rows appear above the current top.
        messages.addAll(older);
        refresh();
    }

    /**
     * Redraws the first message with the same id, putting this one in its place.
     */
    public void update(MESSAGE message) {
        update(message.getId(), message);
    }

    public void update(String oldId, MESSAGE newMessage) {
        int index = indexOf(oldId);
        if (index < 0) return;
        // Carries the selection over to the replacement, so its highlight and the selected count
        // stay the same.
        if (selected.remove(messages.get(index))) selected.add(newMessage);
        messages.set(index, newMessage);
        refresh();
    }

    public void deleteById(String id) {
        int index = indexOf(id);
        if (index < 0) return;
        // The listener hears of a change only when the deleted message was selected.
        if (selected.remove(messages.remove(index))) notifySelection();
        refresh();
    }

    /**
     * A long press selects a message; while any is selected, a tap toggles one.
     */
    public void enableSelectionMode(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void unselectAllItems() {
        selected.clear();
        notifySelection();
        // Redraws every row so all highlights are reset.
        notifyDataSetChanged();
    }

    /**
     * Copies the selected messages, oldest first and one per line, to the clipboard.
     */
    public void copySelectedMessagesText(Context context, Formatter<MESSAGE> formatter, boolean deselectAfter) {
        StringBuilder text = new StringBuilder();
        // Walks the newest-first list from its end, so the copied text runs oldest first.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (!selected.contains(messages.get(i))) continue;
            if (text.length() > 0) text.append('\n');
            text.append(formatter.format(messages.get(i)));
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same text serves as both clip label and clip content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        if (deselectAfter) unselectAllItems();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
    }

    public void setOnMessageViewClickListener(OnMessageViewClickListener<MESSAGE> onMessageViewClickListener) {
        this.onMessageViewClickListener = onMessageViewClickListener;
    }

    private int indexOf(String id) {
        for (int i = 0; i < messages.size(); i++) {
            // Null ids never match, and the first match wins, so with a duplicate id only the
            // newer message is found.
            if (messages.get(i).getId() != null && messages.get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    /**
     * A header follows a message when it is the oldest or the next older one falls on another day.
     * Example: [Tue 10:00, Tue 09:00, Mon 18:00] gives [Tue 10:00, Tue 09:00, Tue date, Mon 18:00,
     * Mon date]. A message with no date gets no header, while a message whose older neighbor has
     * no date gets one, since isSameDay returns false.
     */
    private void refresh() {
        items.clear();
        for (int i = 0; i < messages.size(); i++) {
            Date date = messages.get(i).getCreatedAt();
            items.add(messages.get(i));
            if (date != null && (i == messages.size() - 1
                    || !DateFormatter.isSameDay(date, messages.get(i + 1).getCreatedAt()))) {
                items.add(date);
            }
        }
        notifyDataSetChanged();
    }

    private void notifySelection() {
        if (selectionListener != null) selectionListener.onSelectionChanged(selected.size());
    }

    private boolean isImage(IMessage message) {
        // Needs both the image content type and non-null media; an image message without media is
        // drawn as text.
        return message instanceof MessageContentType.Image && message.getMedia() != null;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof Date) return TYPE_DATE;
        IMessage message = (IMessage) item;
        // A message without an author counts as incoming.
        boolean outgoing = message.getUser() != null && senderId.equals(message.getUser().getId());
        if (isImage(message)) return outgoing ? TYPE_OUTGOING_IMAGE : TYPE_INCOMING_IMAGE;
        return outgoing ? TYPE_OUTGOING_TEXT : TYPE_INCOMING_TEXT;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] layouts = {R.layout.chat_item_date_header, R.layout.chat_item_incoming_text,
                R.layout.chat_item_outgoing_text, R.layout.chat_item_incoming_image,
                R.layout.chat_item_outgoing_image};
        // Indexed by view type, relying on the order of the constants above.
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts[viewType], parent, false);
        // MessageHolder checks which views its layout has, so one holder class serves the text and
        // image layouts alike.
        return viewType == TYPE_DATE ? new DateHolder(view) : new MessageHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder type always matches the item, since both come from the same items position.
        holder.onBind(items.get(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Scrolling to the oldest item asks for the next page, once per count of messages.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                // In the reversed layout the last visible position is the top row, the oldest.
                // Example: with 20 messages and loadMoreCount 0, reaching the top requests page 1
                // with count 20, and further scrolling requests nothing until addToEnd grows the
                // list past 20.
                if (loadMoreListener != null && messages.size() > loadMoreCount
                        && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    loadMoreCount = messages.size();
                    loadMoreListener.onLoadMore(++loadMorePage, loadMoreCount);
                }
            }
        });
    }

    private class DateHolder extends ViewHolder<Date> {

        DateHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(Date date) {
            ((TextView) itemView).setText(dateHeadersFormatter != null
                    ? dateHeadersFormatter.format(date)
                    : DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR));
        }
    }

    private class MessageHolder extends ViewHolder<MESSAGE> implements View.OnClickListener, View.OnLongClickListener {

        private final View bubble;
        private final TextView text;
        private final TextView time;
        private final TextView read;
        private final ImageView image;
        private final ImageView imagePrevia;
        private final ProgressBar progress;
        /**
         * Kept from the last bind so the click handlers act on the message this row now shows.
         */
        private MESSAGE message;

        MessageHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.chat_bubble);
            text = (TextView) itemView.findViewById(R.id.chat_message_text);
            time = (TextView) itemView.findViewById(R.id.chat_message_time);
            read = (TextView) itemView.findViewById(R.id.chat_message_read);
            image = (ImageView) itemView.findViewById(R.id.chat_message_image);
            imagePrevia = (ImageView) itemView.findViewById(R.id.chat_message_image_previa);
            progress = (ProgressBar) itemView.findViewById(R.id.chat_message_progress);
            bubble.setOnClickListener(this);
            bubble.setOnLongClickListener(this);
        }

        @Override
        public void onBind(MESSAGE message) {
            this.message = message;
            // Text and read views are optional; layouts without them skip these steps.
            if (text != null) text.setText(message.getText());
            time.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.TIME));
            // Read state 2 is read by the other side; anything else is only sent.
            if (read != null) {
                read.setText(message.getRead() == 2 ? R.string.chat_read_read : R.string.chat_read_sent);
            }
            if (image != null) {
                // The loader shows the preview with the bar and hides the bar once the full image
                // has loaded.
                MessageContentType.Image imageMessage = (MessageContentType.Image) message;
                // Clears the preview first, since a recycled holder may still show another
                // message's image.
                imagePrevia.setImageDrawable(null);
                progress.setVisibility(View.VISIBLE);
                imageLoader.loadImage(image, imageMessage.getImageUrl(), imageMessage.getImageUrlPrevia(),
                        message, progress, imagePrevia);
            }
            // Recomputed on every bind because holders are reused for both selected and unselected
            // messages.
            itemView.setBackgroundColor(selected.contains(message)
                    ? ContextCompat.getColor(itemView.getContext(), R.color.chat_selected)
                    : Color.TRANSPARENT);
        }

        @Override
        public void onClick(View view) {
            // While any message is selected, a tap toggles selection instead of opening the
            // message.
            if (!selected.isEmpty()) {
                onLongClick(view);
            } else if (onMessageViewClickListener != null) {
                onMessageViewClickListener.onMessageViewClick(view, message);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Without a selection listener, selection mode is off: the long press is not consumed
            // and nothing is selected.
            if (selectionListener == null) return false;
            // Toggles the message: removed if it was selected, added otherwise.
            if (!selected.remove(message)) selected.add(message);
            notifySelection();
            // Redraws only this row to update its highlight.
            notifyItemChanged(getBindingAdapterPosition());
            return true;
        }
    }

    public interface OnMessageViewClickListener<MESSAGE extends IMessage> {
        void onMessageViewClick(View view, MESSAGE message);
    }

    public interface Formatter<MESSAGE> {
        String format(MESSAGE message);
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }
}
