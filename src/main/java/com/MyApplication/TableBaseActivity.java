package com.MyApplication;

import android.app.TabActivity;

/**
 * Base of the tab shell (Aty_action).
 */
public class TableBaseActivity extends TabActivity {
}
