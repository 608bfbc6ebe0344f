/*
 * Shows a picker grid whose first cell, position 0, is a fixed folder tile and whose later cells
 * are picture files loaded with Glide from PickerGallery paths. getItemViewType returns the
 * position, so each holder is created with a view type equal to its position and keeps that
 * number. Its click handler uses the number to call onClickFile for the tile or onClickImage for a
 * picture. The list is indexed directly by adapter position, so its entry at index 0 is a
 * placeholder that is never read.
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

public class PickerGalleryMessageAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private PickerGalleryInterface mPickerGalleryInterface;
    /**
     * Owned by the caller and indexed by adapter position; every entry from index 1 up must be a
     * PickerGallery.
     */
    private List<Object> mListObject;
    /**
     * Overwritten on each image bind and used only within that bind.
     */
    private File mFile;

    public PickerGalleryMessageAdapter(Context c,  List<Object> objects) {
        this.mContext = c;
        this.mListObject = objects;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_picker_gallery, viewGroup, false);
        // The view type i equals the adapter position, so the holder stores the position it was
        // built for.
        return new PickerGalleryMessageAdapter.AdHolderPickerGallery(v, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PickerGalleryMessageAdapter.AdHolderPickerGallery adHolderObjetos = (PickerGalleryMessageAdapter.AdHolderPickerGallery) holder;

        // Position 0 is the only fixed tile here, a folder icon on the primary colour.
        if(position == 0) {

            adHolderObjetos.fixedRl.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));

            // The mask keeps just the size bucket of screenLayout, so only SCREENLAYOUT_SIZE_SMALL
            // picks the small icon.
            int size = (mContext.getResources().getConfiguration().screenLayout &

                    Configuration.SCREENLAYOUT_SIZE_MASK);

            if( size == Configuration.SCREENLAYOUT_SIZE_SMALL) {

                // LayoutParams take pixels: 24x24 px on small screens, 70x70 px otherwise.
                adHolderObjetos.image.getLayoutParams().height = 24;
                adHolderObjetos.image.getLayoutParams().width = 24;
            } else {

                adHolderObjetos.image.getLayoutParams().height = 70;
                adHolderObjetos.image.getLayoutParams().width = 70;

            }

            adHolderObjetos.image.setImageResource(R.drawable.folder_48_fff);
        } else {

            adHolderObjetos.fixedRl.setBackgroundColor(Color.parseColor("#fbfbfb"));

            // Throws ClassCastException if any entry past index 0 is not a PickerGallery.
            final PickerGallery pickerGallery = (PickerGallery) mListObject.get(position);
            mFile = new File(pickerGallery.getImage());
            Uri itemFile = Uri.fromFile(mFile);

            // Missing files start no load, leaving the ImageView's current drawable in place.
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
     * Appends and redraws every cell; the indexed overload above inserts at idx and shifts later
     * entries right.
     */
    public void addListDataSetChanged(Object object) {
        mListObject.add(object);
        notifyDataSetChanged();
    }

    public void addListItem(Object object, int idx) {
        mListObject.add(idx, object);
        notifyItemInserted(idx);
    }

    /**
     * Appends without notifying, so the new cell stays hidden until a later notify call.
     */
    public void addListItem(Object object) {
        mListObject.add(object);
    }

    public void updateListItem(Object object, int idx) {
        mListObject.set(idx, object);
        notifyItemChanged(idx);
    }

    /**
     * Removing index 0 would move a picture into the folder slot, because the tile is chosen
     * purely by position.
     */
    public void removeListItem(int idx) {
        mListObject.remove(idx);
        notifyItemRemoved(idx);
    }

    public void setmPickerGalleryInterface(PickerGalleryInterface mPickerGalleryInterface) {
        this.mPickerGalleryInterface = mPickerGalleryInterface;
    }

    private static final int MENU_ITEM_VIEW_TYPE = 0;

    @Override
    public int getItemViewType(int position) {

        // One view type per position is what lets each holder know which position it was created
        // for.
        return position;
    }

    public class AdHolderPickerGallery extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private RelativeLayout fixedRl;
        /**
         * Fixed at creation from the view type; inserts or removes do not update it.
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

            // Clicks do nothing until setmPickerGalleryInterface has been called.
            if(mPickerGalleryInterface == null) {
                return;
            }
            if(position == 0) {
                mPickerGalleryInterface.onClickFile();
            } else {
                // Any position other than 0 is reported as a picture click with that position,
                // which is also its list index.
                mPickerGalleryInterface.onClickImage(position);
            }
        }
    }
}
