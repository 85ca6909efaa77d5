package com.example.foxconniqdemo;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * Adds nothing; all behaviour comes from WBShareCallBackActivity.
 */
public class WBShareActivity extends WBShareCallBackActivity {

	
}
