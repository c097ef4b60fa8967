package com.ralrizo.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.follow.ui.FollowRecommendFragment;

/**
 * Full screen of recommended authors to follow: FollowRecommendFragment with its bottom bar.
 */
public class FollowRecommendActivity extends TtkSwipeBackActivity {

    private static final String FRAGMENT_TAG = "follow_recommend";

    public static void start(Context context) {
        Intent starter = new Intent(context, FollowRecommendActivity.class);
        // Starting from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment fills the window's content view. After a recreation the fragment manager
        // restores it by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FollowRecommendFragment.newInstance(), FRAGMENT_TAG)
                    .commit();
        }
    }
}
