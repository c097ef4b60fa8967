/*
 * Binds the publish screen's views to the activity's fields and sends clicks on the back button
 * and the send progress bar to its onViewClicked. The constructor finds each view by id, checks
 * its type and stores it on the target. unbind reverses this once, clearing the fields and the
 * listeners.
 */
package com.ralrizo.video.publish.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.common.view.TextProgressBar;
import com.ralrizo.video.common.view.video.TTKVideoView;

public class PublishVideoActivity_ViewBinding implements Unbinder {
    private PublishVideoActivity target;
    /**
     * Held only so that unbind can remove the click listener from the back button;
     * sendProgressBarView plays the same role for the progress bar.
     */
    private View titleBackBtnView;

    private View sendProgressBarView;

    @UiThread
    public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.title_back_btn, "field 'titleBackBtn' and method 'onViewClicked'");
        target.titleBackBtn = Utils.castView(view, R.id.title_back_btn, "field 'titleBackBtn'", ImageView.class);
        titleBackBtnView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled on the main thread, which guards against a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        target.publishTTKVideoView = Utils.findRequiredViewAsType(source, R.id.publish_TTKVideoView, "field 'publishTTKVideoView'", TTKVideoView.class);
        target.publishVideoInfo = Utils.findRequiredViewAsType(source, R.id.publish_video_info, "field 'publishVideoInfo'", TextView.class);
        target.publishEditText = Utils.findRequiredViewAsType(source, R.id.publish_edit_text, "field 'publishEditText'", EditText.class);
        target.publishVideoScroll = Utils.findRequiredViewAsType(source, R.id.publish_video_scroll, "field 'publishVideoScroll'", ScrollView.class);
        target.publishVideoTip = Utils.findRequiredViewAsType(source, R.id.publish_video_tip, "field 'publishVideoTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.publish_video_send_progressBar, "field 'publishVideoSendProgressBar' and method 'onViewClicked'");
        target.publishVideoSendProgressBar = Utils.castView(view, R.id.publish_video_send_progressBar, "field 'publishVideoSendProgressBar'", TextProgressBar.class);
        sendProgressBarView = view;
        // This view shares onViewClicked with the back button, so that method must tell the two
        // apart by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishVideoActivity target = this.target;
        // A second call to unbind lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBackBtn = null;
        target.titleTv = null;
        target.titleRightBtn = null;
        target.publishTTKVideoView = null;
        target.publishVideoInfo = null;
        target.publishEditText = null;
        target.publishVideoScroll = null;
        target.publishVideoTip = null;
        target.publishVideoSendProgressBar = null;

        // The anonymous listeners capture target, so they are detached before the view references
        // are dropped.
        titleBackBtnView.setOnClickListener(null);
        titleBackBtnView = null;
        sendProgressBarView.setOnClickListener(null);
        sendProgressBarView = null;
    }
}
