package com.MyApplication;

import android.app.ListActivity;

/**
 * Base of the app's list screens (the PDF outline).
 */
public class ListBaseActivity extends ListActivity {
}
