package com.MyApplication;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens (AppCompat, so they can use the support action bar and fragments).
 */
public class AppBaseActivity extends AppCompatActivity {
}
