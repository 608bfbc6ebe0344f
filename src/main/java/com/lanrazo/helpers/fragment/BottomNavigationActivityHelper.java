package com.lanrazo.helpers.fragment;

import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

/**
 * Shows every tab with its label and keeps the items from shifting.
 */
public class BottomNavigationActivityHelper {

    public static void setupBottomNavigationActivityHelper(BottomNavigationViewEx bottomNavigationViewEx) {
        bottomNavigationViewEx.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        bottomNavigationViewEx.setItemHorizontalTranslationEnabled(false);
    }
}
