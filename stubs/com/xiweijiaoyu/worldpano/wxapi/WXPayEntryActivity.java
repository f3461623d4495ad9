package com.xiweijiaoyu.worldpano.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the screen that WeChat Pay returns to after a payment. WeChat Pay can't be had
 * here, so no payment ever arrives: the screen closes at once and reports none (billing stays
 * unpaid).
 */
public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
