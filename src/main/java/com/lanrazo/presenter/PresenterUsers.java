/*
 * Keeps the context passed to its constructor and does nothing else with it.
 */
package com.lanrazo.presenter;

import android.content.Context;

public class PresenterUsers {

    private Context mContext;

    public PresenterUsers(Context context){
        mContext = context;
    }

}
