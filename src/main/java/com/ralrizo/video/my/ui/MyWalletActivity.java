/*
 * Shows the wallet screen by inflating activity_my_wallet inside a swipe-back activity, with no
 * further logic.
 */
package com.ralrizo.video.my.ui;

import android.os.Bundle;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;

/**
 * 我的钱包
 */
public class MyWalletActivity extends TtkSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }
}
