/*
 * Declares a two-page FragmentStatePagerAdapter whose page titles are "Perfil" for position 0 and
 * "Fotos" for position 1.
 */
package com.lanrazo.PagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class MyProfilePageAdapter extends FragmentStatePagerAdapter {
    public MyProfilePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 or 1 falls through to a null title.
        switch (position) {
            case 0:
                return "Perfil";
            case 1:
                return "Fotos";
        }
        return null;
    }
}
