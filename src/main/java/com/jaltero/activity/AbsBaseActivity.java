package com.jaltero.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the Java screens: keeps the activity in mSelfActivity for the listeners and inner classes that need it.
 */
public abstract class AbsBaseActivity extends AppCompatActivity {
    protected Activity mSelfActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSelfActivity = this;
        super.onCreate(savedInstanceState);
    }
}
