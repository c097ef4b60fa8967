package com.ralrizo.video.shoot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.shoot.fragment.LocalVideoFragment;

/**
 * Screen that lists the local videos (LocalVideoFragment) for picking one. When started for a
 * result, the picked video comes back as RESULT_OK with the "local_video_key" extra.
 */
public class LocalVideoActivity extends TtkSwipeBackActivity {

    private static final String FRAGMENT_TAG = "local_video";

    public static void start(Context context) {
        Intent starter = new Intent(context, LocalVideoActivity.class);
        // Starting from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    public static void launch(Context context) {
        start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment fills the window's content view. After a recreation the fragment manager
        // restores it by itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LocalVideoFragment.newInstance(), FRAGMENT_TAG)
                    .commit();
        }
    }
}
