/*
 * Connects SimpleCoverVideoView's four @BindView fields to views found by id, and clears them
 * again in unbind. The one-argument constructor searches the target's own hierarchy, matching the
 * ButterKnife.bind(this) call in the view's initView.
 */
package com.ralrizo.video.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrizo.video.R;
import com.ralrizo.video.common.view.video.TTKVideoView;
import com.ralrizo.video.tinyvideo.ui.view.LoveHeart;
import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleCoverVideoView_ViewBinding implements Unbinder {
    private SimpleCoverVideoView target;

    @UiThread
    public SimpleCoverVideoView_ViewBinding(SimpleCoverVideoView target) {
        this(target, target);
    }

    @UiThread
    public SimpleCoverVideoView_ViewBinding(SimpleCoverVideoView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name only labels that error.
        target.shortVideoTtkVideoView = Utils.findRequiredViewAsType(source, R.id.short_video_ttk_video_view, "field 'shortVideoTtkVideoView'", TTKVideoView.class);
        target.itemTinyVideoLoveHeart = Utils.findRequiredViewAsType(source, R.id.item_tiny_video_love_heart, "field 'itemTinyVideoLoveHeart'", LoveHeart.class);
        target.imgVideoCover = Utils.findRequiredViewAsType(source, R.id.img_video_cover, "field 'imgVideoCover'", SimpleDraweeView.class);
        target.shortVideoProgressLoading = Utils.findRequiredViewAsType(source, R.id.short_video_progress_loading, "field 'shortVideoProgressLoading'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SimpleCoverVideoView target = this.target;
        // Because target is nulled right after this check, a second unbind call always throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.shortVideoTtkVideoView = null;
        target.itemTinyVideoLoveHeart = null;
        target.imgVideoCover = null;
        target.shortVideoProgressLoading = null;
    }
}
