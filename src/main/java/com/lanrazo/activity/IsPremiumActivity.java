/*
 * Shows the activity_is_premium layout and has no other behaviour.
 */
package com.lanrazo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrazo.R;

public class IsPremiumActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);setContentView(R.layout.activity_is_premium);
    }

}
