/*
 * Connects VideoRecorderFragment to its inflated layout. The constructor looks up the texture,
 * chronometer and four buttons by id, casts each one and stores it in the fragment's fields.
 * Clicks on close, switch, start and next all go to onViewClicked, which tells them apart by view
 * id. unbind clears the fields and listeners and can run only once.
 */
package com.ralrizo.video.shoot.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrizo.video.R;

public class VideoRecorderFragment_ViewBinding implements Unbinder {
    private VideoRecorderFragment target;

    /**
     * These views are kept so unbind can remove their listeners after the fragment's fields are
     * set to null.
     */
    private View closeView;
    private View nextView;
    private View startView;
    private View switchView;

    @UiThread
    public VideoRecorderFragment_ViewBinding(final VideoRecorderFragment target, View source) {
        this.target = target;

        View view;
        // Views without a click handler are looked up and cast in one call; a missing id throws,
        // with the string naming the field.
        target.videoRecordTexture = Utils.findRequiredViewAsType(source, R.id.video_record_texture, "field 'videoRecordTexture'", TextureView.class);
        view = Utils.findRequiredView(source, R.id.video_record_close, "field 'videoRecordClose' and method 'onViewClicked'");
        target.videoRecordClose = Utils.castView(view, R.id.video_record_close, "field 'videoRecordClose'", ImageView.class);
        closeView = view;
        // DebouncingOnClickListener drops a click that comes before the previous one is handled,
        // so a double tap on start or next reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_record_switch, "field 'videoRecordSwitch' and method 'onViewClicked'");
        target.videoRecordSwitch = Utils.castView(view, R.id.video_record_switch, "field 'videoRecordSwitch'", ImageView.class);
        switchView = view;
        // The switch button may be hidden by initViews, but it is still bound and wired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_record_start, "field 'videoRecordStart' and method 'onViewClicked'");
        target.videoRecordStart = Utils.castView(view, R.id.video_record_start, "field 'videoRecordStart'", ImageView.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The chronometer has no click handler; the fragment adds its tick listener when recording
        // starts.
        target.videoRecordTime = Utils.findRequiredViewAsType(source, R.id.video_record_time, "field 'videoRecordTime'", Chronometer.class);
        view = Utils.findRequiredView(source, R.id.video_record_next, "field 'videoRecordNext' and method 'onViewClicked'");
        target.videoRecordNext = Utils.castView(view, R.id.video_record_next, "field 'videoRecordNext'", TextView.class);
        nextView = view;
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
        VideoRecorderFragment target = this.target;
        // A second unbind throws, so VideoRecorderFragment must unbind once per bind, as
        // onDestroyView does.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoRecordTexture = null;
        target.videoRecordClose = null;
        target.videoRecordSwitch = null;
        target.videoRecordStart = null;
        target.videoRecordTime = null;
        target.videoRecordNext = null;

        // Clearing the listeners releases the anonymous classes that hold the fragment.
        closeView.setOnClickListener(null);
        closeView = null;
        switchView.setOnClickListener(null);
        switchView = null;
        startView.setOnClickListener(null);
        startView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}
