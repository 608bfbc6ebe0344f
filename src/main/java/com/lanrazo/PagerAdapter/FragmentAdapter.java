/*
 * Creates six fragment instances once, in the constructor, and keeps them in a SparseArray under
 * positions 0 to 5. Both getFragment and getItem return the cached instance for a position. When a
 * fragment is selected, the adapter writes its position into the static
 * MatchActivity.mOpenFragmentPosition, which is state shared with that activity. The attach and
 * detach callbacks do nothing.
 */
package com.lanrazo.PagerAdapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanrazo.activity.MatchActivity;
import com.lanrazo.fragments.LikesFragment;
import com.lanrazo.fragments.MatchFragment;
import com.lanrazo.fragments.MessageFragment;
import com.lanrazo.fragments.MyProfileFragment;
import com.lanrazo.fragments.UsersFragment;
import com.lanrazo.fragments.VisitsFragment;
import com.lanrazo.helpers.fragment.FragmentSwitcher;

public class FragmentAdapter extends FragmentSwitcher.Adapter implements FragmentSwitcher.OnFragmentSelectedListener {
    public static final String TAG = "FragmentAdapter";

    /**
     * Each key from 0 to 5 maps to one instance for the adapter's whole lifetime. SparseArray.get
     * returns null for any other position, such as 6 or -1.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);

        fragments.put(0, new LikesFragment());
        fragments.put(1, new VisitsFragment());
        fragments.put(2, new MatchFragment());
        fragments.put(3, new MessageFragment());
        fragments.put(4, new MyProfileFragment());
        fragments.put(5, new UsersFragment());
    }

    @Override
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public void onFragmentAttached(int position, Fragment fragment) {
    }

    @Override
    public void onFragmentDetached(int position, Fragment fragment) {
    }

    @Override
    public void onFragmentSelected(int position, Fragment fragment, boolean restored) {
        // The position outlives this adapter because it is stored in a static field. For example,
        // selecting position 3 (MessageFragment) stores 3.
        MatchActivity.mOpenFragmentPosition = position;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        // This returns the same cached instance as getFragment, so repeated calls never construct
        // a new fragment.
        return fragments.get(position);
    }
}
