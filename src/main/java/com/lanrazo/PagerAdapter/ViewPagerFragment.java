/*
 * Shows a swipeable gallery of zoomable photos. onCreateView copies the "photos_List" list and the
 * starting "position" from the fragment arguments into mPhotosList, then gives the ViewPager a
 * PhotosPagerAdapter. The adapter reads that same field for its page count and builds one
 * PhotoView per page, loading the image through Glide and removing the view when the pager drops
 * the page.
 */
package com.lanrazo.PagerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lanrazo.R;
import com.lanrazo.model.Photos;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Photo pager: one zoomable page per photo of the "photos_List" argument, opened at "position".
 */
public class ViewPagerFragment extends Fragment {

    /**
     * Starts empty, so getCount returns 0 when no list argument is supplied; it is replaced only
     * when the argument is present.
     */
    private ArrayList<Photos> mPhotosList = new ArrayList<>();

    public static ViewPagerFragment newInstance() {
        return new ViewPagerFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.view_pager_fragment, container, false);
        // Defaults to the first page when there are no arguments or no "position" key.
        int position = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getSerializable("photos_List") != null) {
                mPhotosList = (ArrayList<Photos>) bundle.getSerializable("photos_List");
            }
            position = bundle.getInt("position", 0);
        }
        ViewPager mViewPager = mView.findViewById(R.id.view_pager_fragment_pager);
        mViewPager.setAdapter(new PhotosPagerAdapter());
        // Called after setAdapter so the pager already knows how many pages exist when it jumps.
        mViewPager.setCurrentItem(position);
        return mView;
    }

    private class PhotosPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPhotosList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the PhotoView itself as the page key, so identity is enough
            // to match view and page.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PhotoView mPhotoView = new PhotoView(container.getContext());
            Glide.with(ViewPagerFragment.this).load(mPhotosList.get(position).getPhotoImage()).into(mPhotoView);
            // The pager expects instantiateItem to attach the page view to the container itself
            // before returning it.
            container.addView(mPhotoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return mPhotoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
