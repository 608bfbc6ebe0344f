/*
 * Inflates the fragment_main layout as the fragment's whole view, with no further setup or state.
 */
package com.lanrazo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanrazo.R;

public class MainFragment extends Fragment {


    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves adding the view to the container to the fragment manager.
        View mViewRoot = inflater.inflate(R.layout.fragment_main, container, false);
        
        return mViewRoot;
    }
}
