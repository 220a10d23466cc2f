package com.jaltero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the Java screens: keeps the activity in mSelfActivity for the listeners and inner classes that need it,
 * hands menu items to doOptionItemSelect and disposes the screen's requests (mRequestDisposables) with it.
 */
public abstract class AbsBaseActivity extends AppCompatActivity {
    protected Activity mSelfActivity;
    protected final CompositeDisposable mRequestDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSelfActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        doOptionItemSelect(item);
        return super.onOptionsItemSelected(item);
    }

    protected void doOptionItemSelect(MenuItem item) {
    }

    @Override
    protected void onDestroy() {
        mRequestDisposables.clear();
        super.onDestroy();
    }
}
