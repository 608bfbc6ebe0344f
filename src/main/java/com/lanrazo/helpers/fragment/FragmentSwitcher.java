/*
 * Container view that shows one fragment at a time out of a set chosen by integer keys, creating
 * each fragment lazily through an Adapter and caching it. Before the first attach to a window,
 * setAdapter and setCurrentFragment only store their arguments, and onAttachedToWindow applies
 * them. Switching hides the old fragment capped at STARTED, shows or adds the new one at RESUMED,
 * then tells listeners. The view's id serves as the fragment container id.
 */
package com.lanrazo.helpers.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FragmentSwitcher extends FrameLayout {

    /**
     * Fragments created so far, by key; they are hidden, not removed, when another key is shown,
     * and only removed when the adapter is replaced.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * NO_KEY shows no fragment; with MIN_KEY equal to it, accepted keys are -1 and above.
     */
    public static final int NO_KEY = -1;
    private static final int MIN_KEY = NO_KEY;

    private Adapter adapter;
    @Key
    private int currentKey = NO_KEY;
    private List<OnFragmentSelectedListener> onFragmentSelectedListenerList;

    /**
     * True until the first onAttachedToWindow and never reset, so later detach and reattach cycles
     * do not replay pending values.
     */
    private boolean firstLayout = true;

    private Adapter adapterNotUse;
    private Integer currentKeyNotUse;

    public FragmentSwitcher(Context context) {
        super(context);
    }

    public FragmentSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FragmentSwitcher(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (firstLayout) {
            firstLayout = false;
            // Adapter goes first because setCurrentFragment throws without one; firstLayout is
            // already false, so both calls take their immediate path.
            if (adapterNotUse != null) {
                setAdapter(adapterNotUse);
                adapterNotUse = null;
            }
            if (currentKeyNotUse != null) {
                setCurrentFragment(currentKeyNotUse);
                currentKeyNotUse = null;
            }
        }
    }

    public void setAdapter(Adapter adapter) {
        // Checked even while deferring, because fragments are later added with getId() as the
        // container.
        if (getId() == View.NO_ID) {
            throw new RuntimeException("Must set id before call this function.");
        }
        if (firstLayout) {
            adapterNotUse = adapter;
        } else {
            if (this.adapter != null) {
                // Hides the current fragment and reports its deselection before every cached
                // fragment is removed; onFragmentDetached goes to the old adapter and the current
                // key ends at NO_KEY.
                setCurrentFragment(NO_KEY);
                for (int i = 0; i < fragments.size(); i++) {
                    int key = fragments.keyAt(i);
                    Fragment fragment = fragments.valueAt(i);
                    this.adapter.getFragmentManager().beginTransaction()
                            .remove(fragment)
                            .commitNowAllowingStateLoss();
                    this.adapter.onFragmentDetached(key, fragment);
                }
            }
            fragments.clear();
            this.adapter = adapter;
        }
    }

    @Key
    public int getCurrentFragment() {
        if (firstLayout) {
            // Before the first attach this reports the pending key, so a value just passed to
            // setCurrentFragment is read back.
            return currentKeyNotUse == null ? NO_KEY : currentKeyNotUse;
        } else {
            return currentKey;
        }
    }

    public void setCurrentFragment(@Key int key) {
        if (key < MIN_KEY) {
            throw new IllegalArgumentException("Key must >= 0 or = -1.");
        }
        if (firstLayout) {
            if (adapterNotUse == null) {
                throw new RuntimeException("Must set adapter before call this function.");
            }
            currentKeyNotUse = key;
        } else {
            if (this.adapter == null) {
                throw new RuntimeException("Must set adapter before call this function.");
            }
            // From key 0 to key 2: fragment 0 is hidden at STARTED and reported with false,
            // currentKey becomes 2, fragment 2 is added on first use or shown again at RESUMED,
            // and it is reported with true. Passing the current key again does nothing.
            if (this.currentKey != key) {
                if (this.currentKey >= 0) {
                    Fragment fragmentHide = fragments.get(this.currentKey);
                    // commitNowAllowingStateLoss runs the transaction before returning, so
                    // listeners see it already applied, and it does not throw after state is
                    // saved.
                    this.adapter.getFragmentManager().beginTransaction()
                            .setMaxLifecycle(fragmentHide, Lifecycle.State.STARTED)
                            .hide(fragmentHide)
                            .commitNowAllowingStateLoss();
                    dispatchOnFragmentSelected(this.currentKey, fragmentHide, false);
                }
                this.currentKey = key;
                if (this.currentKey >= 0) {
                    Fragment fragmentShow = fragments.get(this.currentKey);
                    if (fragmentShow == null) {
                        fragmentShow = this.adapter.getFragment(this.currentKey);
                        // Cached before the add so a later switch back to this key shows the same
                        // instance.
                        fragments.put(this.currentKey, fragmentShow);
                        this.adapter.getFragmentManager().beginTransaction()
                                .add(getId(), fragmentShow)
                                .commitNowAllowingStateLoss();
                        this.adapter.onFragmentAttached(this.currentKey, fragmentShow);
                    } else {
                        this.adapter.getFragmentManager().beginTransaction()
                                .setMaxLifecycle(fragmentShow, Lifecycle.State.RESUMED)
                                .show(fragmentShow)
                                .commitNowAllowingStateLoss();
                    }
                    dispatchOnFragmentSelected(this.currentKey, fragmentShow, true);
                }
            }

        }
    }

    private void dispatchOnFragmentSelected(int key, Fragment fragment, boolean isSelected) {
        if (onFragmentSelectedListenerList == null || onFragmentSelectedListenerList.isEmpty()) {
            return;
        }
        for (OnFragmentSelectedListener onFragmentSelectedListener : onFragmentSelectedListenerList) {
            onFragmentSelectedListener.onFragmentSelected(key, fragment, isSelected);
        }
    }

    public void addOnFragmentSelectedListener(OnFragmentSelectedListener onFragmentSelectedListener) {
        if (onFragmentSelectedListenerList == null) {
            onFragmentSelectedListenerList = new ArrayList<>();
        }
        onFragmentSelectedListenerList.add(onFragmentSelectedListener);
    }

    public void removeOnFragmentSelectedListener(OnFragmentSelectedListener onFragmentSelectedListener) {
        if (onFragmentSelectedListenerList != null) {
            onFragmentSelectedListenerList.remove(onFragmentSelectedListener);
        }
    }

    public void clearOnFragmentSelectedListener() {
        if (onFragmentSelectedListenerList != null) {
            onFragmentSelectedListenerList.clear();
        }
    }

    /**
     * Concrete subclasses implement FragmentPagerAdapter's getItem and getCount as well as
     * getFragment; the attach and detach hooks are optional and empty by default.
     */
    public static abstract class Adapter extends FragmentPagerAdapter {

        private final FragmentManager fragmentManager;

        public Adapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragmentManager = fragmentManager;
        }

        public void onFragmentAttached(int key, Fragment fragment) {

        }

        public void onFragmentDetached(int key, Fragment fragment) {

        }

        /**
         * Asked only when the key has no cached fragment, i.e. the first time it is shown under
         * this adapter.
         */
        public abstract Fragment getFragment(@Key int key);

        private FragmentManager getFragmentManager() {
            return fragmentManager;
        }
    }

    public interface OnFragmentSelectedListener {
        void onFragmentSelected(int key, Fragment fragment, boolean isSelected);
    }

    /**
     * SOURCE retention: the marker is dropped at compile time and only informs tools and readers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {

    }
}
