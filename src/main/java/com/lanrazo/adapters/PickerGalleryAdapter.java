/*
 * Shows a grid of gallery choices in which the first two cells are fixed action tiles, a camera at
 * position 0 and a folder at position 1, and every later cell is a picture file loaded with Glide
 * from the path held by a PickerGallery entry. Because getItemViewType returns the position
 * itself, each position gets its own view type, and that number is passed to the holder and stored
 * as its position. The holder's click handler then uses this stored number to choose which
 * PickerGalleryInterface callback to fire. The backing list is indexed directly by adapter
 * position, so its first two entries are placeholders that are never read.
 */
package com.lanrazo.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanrazo.R;
import com.lanrazo.interfaces.PickerGalleryInterface;
import com.lanrazo.model.PickerGallery;

import java.io.File;
import java.util.List;

public class PickerGalleryAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private PickerGalleryInterface mPickerGalleryInterface;
    /**
     * Shared with the caller, which owns it, and indexed one to one with adapter positions;
     * entries from index 2 up must be PickerGallery objects, while indices 0 and 1 are never read.
     */
    private List<Object> mListObject;
    /**
     * Overwritten on each bind of an image cell and only used within that bind.
     */
    private File mFile;

    public PickerGalleryAdapter(Context c,  List<Object> objects) {
        this.mContext = c;
        this.mListObject = objects;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_picker_gallery, viewGroup, false);
        // Here i is the view type, which equals the adapter position, so the holder learns the
        // position it was created for.
        return new PickerGalleryAdapter.AdHolderPickerGallery(v, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PickerGalleryAdapter.AdHolderPickerGallery adHolderObjetos = (PickerGalleryAdapter.AdHolderPickerGallery) holder;

        // Position 0 is the camera tile: primary-colour background and an icon sized to the screen
        // class.
        if(position == 0) {

            adHolderObjetos.fixedRl.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));

            // Masking screenLayout leaves only the size bucket, so this compares against
            // SCREENLAYOUT_SIZE_SMALL and ignores the other layout flags.
            int size = (mContext.getResources().getConfiguration().screenLayout &

                    Configuration.SCREENLAYOUT_SIZE_MASK);

            if( size == Configuration.SCREENLAYOUT_SIZE_SMALL) {

                // LayoutParams sizes are raw pixels, so the icon is 24x24 px on small screens and
                // 70x70 px on every other size.
                adHolderObjetos.image.getLayoutParams().height = 24;
                adHolderObjetos.image.getLayoutParams().width = 24;
            } else {

                adHolderObjetos.image.getLayoutParams().height = 70;
                adHolderObjetos.image.getLayoutParams().width = 70;

            }

            adHolderObjetos.image.setImageResource(R.drawable.camera_48_777);
        } else if(position == 1) {

            adHolderObjetos.fixedRl.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));

            int size = (mContext.getResources().getConfiguration().screenLayout &

                    Configuration.SCREENLAYOUT_SIZE_MASK);

            if( size == Configuration.SCREENLAYOUT_SIZE_SMALL) {

                adHolderObjetos.image.getLayoutParams().height = 24;
                adHolderObjetos.image.getLayoutParams().width = 24;
            } else {

                adHolderObjetos.image.getLayoutParams().height = 70;
                adHolderObjetos.image.getLayoutParams().width = 70;

            }

            adHolderObjetos.image.setImageResource(R.drawable.folder_48_fff);
        } else {

            // Image cells use a light fixed background instead of the primary colour of the action
            // tiles.
            adHolderObjetos.fixedRl.setBackgroundColor(Color.parseColor("#fbfbfb"));

            // The cast throws ClassCastException if an entry at position 2 or higher is not a
            // PickerGallery.
            final PickerGallery pickerGallery = (PickerGallery) mListObject.get(position);
            mFile = new File(pickerGallery.getImage());
            Uri itemFile = Uri.fromFile(mFile);

            // If the path does not exist on disk, no load is started and the ImageView keeps
            // whatever drawable it already had.
            if(mFile.exists()){

                Glide.with(mContext)
                        .load(itemFile)
                        .into(adHolderObjetos.image);
            }

        }

    }

    @Override
    public int getItemCount() {
        return mListObject.size();
    }

    public void addListDataSetChanged(Object object, int idx) {
        mListObject.add(idx, object);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws the whole list; the indexed overload above inserts at idx, shifting
     * later entries right.
     */
    public void addListDataSetChanged(Object object) {
        mListObject.add(object);
        notifyDataSetChanged();
    }

    /**
     * Uses notifyItemInserted so only the new cell animates in; idx must be between 0 and the
     * current size.
     */
    public void addListItem(Object object, int idx) {
        mListObject.add(idx, object);
        notifyItemInserted(idx);
    }

    /**
     * Appends without any notify call, so the RecyclerView only shows the item after some later
     * notification.
     */
    public void addListItem(Object object) {
        mListObject.add(object);
    }

    public void updateListItem(Object object, int idx) {
        mListObject.set(idx, object);
        notifyItemChanged(idx);
    }

    /**
     * Removing index 0 or 1 would shift an image entry into a fixed tile slot, since tiles are
     * chosen by position.
     */
    public void removeListItem(int idx) {
        mListObject.remove(idx);
        notifyItemRemoved(idx);
    }

    public void setmPickerGalleryInterface(PickerGalleryInterface mPickerGalleryInterface) {
        this.mPickerGalleryInterface = mPickerGalleryInterface;
    }

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    /**
     * Returning the position makes every position a separate view type, which is how each holder
     * knows its own position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public class AdHolderPickerGallery extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private RelativeLayout fixedRl;
        /**
         * Set once from the view type at creation and never updated when items are inserted or
         * removed.
         */
        private int position;

        public AdHolderPickerGallery(View itemView, int viewType) {
            super(itemView);
            position = viewType;

            image = (ImageView) itemView.findViewById(R.id.picker_image);
            fixedRl = (RelativeLayout) itemView.findViewById(R.id.picker_image_fixed_rl);

            image.setOnClickListener(this);
            fixedRl.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Clicks are ignored until setmPickerGalleryInterface has supplied a listener.
            if(mPickerGalleryInterface == null) {
                return;
            }
            switch (position) {
                case 0:
                    mPickerGalleryInterface.onClickCamera();
                    break;
                case 1:
                    mPickerGalleryInterface.onClickFile();
                    break;
                default:
                    // For an image cell this passes the stored position, e.g. 5 for the fourth
                    // picture, which is also its list index.
                    mPickerGalleryInterface.onClickImage(position);
                    break;

            }

        }
    }
}
