/*
 * Shows the static help screen by inflating activity_help, and keeps no state or logic of its own.
 */
package com.dralator.supernannypal.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dralator.supernannypal.R;

public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
