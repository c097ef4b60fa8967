package com.ralrizo.video.base.ui.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ralrizo.video.R;

import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pull-to-refresh of the home feed (fragment_homepage, as NewBaseHomeFragment wires it). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NvPullToRefreshTest {

    @Test
    public void everyCompletionNameEndsTheRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.fragment_homepage);
        NvPullToRefresh ptr = activity.findViewById(R.id.home_page_nv_pull_to_refresh);
        final int[] begun = {0};
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                begun[0]++;
            }
        });
        // The header's scroller reposts itself at once each step, which a paused looper would
        // run forever at a fixed time; with no close time it ends at its first step.
        ptr.setDurationToCloseHeader(0);
        ptr.setDurationToClose(0);
        shadowOf(Looper.getMainLooper()).idle();

        Runnable[] completions = {ptr::refreshComplete, ptr::completeRefresh, ptr::finishRefresh,
                ptr::stopRefresh, ptr::endRefresh};
        for (Runnable complete : completions) {
            ptr.autoRefresh();
            assertTrue(ptr.isRefreshingNow());
            complete.run();
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            assertFalse(ptr.isRefreshing());
        }
        // Each refresh began anew, so each completion also let the next pull start.
        assertEquals(completions.length, begun[0]);
    }
}
