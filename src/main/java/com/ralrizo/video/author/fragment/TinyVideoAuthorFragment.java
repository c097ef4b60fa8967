/*
 * An author page that takes its author and video from an AuthorResetEvent on the event bus rather
 * than from arguments. It registers on the bus in onAttach and unregisters in onDetach, so events
 * only arrive while attached. When the event names a different video, it stores the new ids, calls
 * reset and schedules message 2 on the handler.
 */
package com.ralrizo.video.author.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrizo.video.author.event.AuthorResetEvent;
import com.ralrizo.video.author.presenter.AuthorInfoPresenter;
import com.ralrizo.video.author.ui.AuthorMainFragment;
import com.ralrizo.video.author.ui.AuthorPageAdapter;
import com.ralrizo.video.common.eventbus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TinyVideoAuthorFragment extends AuthorMainFragment {

    public static TinyVideoAuthorFragment newInstance() {
        TinyVideoAuthorFragment fragment = new TinyVideoAuthorFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }



    @Override
    protected void setupViewPager() {
        // getChildFragmentManager throws if the fragment is not attached, so the pager is only
        // built once isAdded is true.
        if (isAdded()) {
            AuthorPageAdapter adapter = new AuthorPageAdapter(getChildFragmentManager(), authorUid, videoId, author);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        // Only the presenter is created here.
        presenter = new AuthorInfoPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBusHelper.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorResetEvent event) {
        String vid = event.getNiceVideo().getVid();
        // The page is rebuilt if either vid is empty or the two differ. An event for the video
        // already shown does nothing.
        if (TextUtils.isEmpty(this.videoId) || TextUtils.isEmpty(vid) || !this.videoId.equals(vid)) {
            this.videoId = vid;
            this.authorUid = event.getNiceVideo().getCrtuid();
            reset();
            // A pending message 2 is removed before the new one is posted, so events that come
            // quickly one after another lead to a single message 300 ms after the last one.
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
            handler.sendEmptyMessageDelayed(2, 300);
        }
    }

}
