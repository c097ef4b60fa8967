/*
 * Shows the activity_proposal layout and nothing more; it binds no views and sets no handlers.
 */
package com.ralrizo.video.my.ui;

import android.os.Bundle;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseActivity;

public class ProposalActivity extends TtkBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proposal);
    }
}
