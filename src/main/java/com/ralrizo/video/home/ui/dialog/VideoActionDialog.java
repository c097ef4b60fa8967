/*
 * Builds the more-actions menu for a video: a WeChat share entry, a like entry whose label carries
 * the like count, a report entry and, when allowed, a revoke entry. Tapping like either starts
 * login or calls toggleThumbUp, which flips the like state on the video, rewrites the entry's
 * label in place, and 200 ms later refreshes the adapter and broadcasts a VideoLikeEvent.
 */
package com.ralrizo.video.home.ui.dialog;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.home.event.LabelHolder;
import com.ralrizo.video.home.event.VideoLikeEvent;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoActionDialog extends HomeBaseShareDialog {
    @Override
    public List<InKeHolderModel> buildShareItems(boolean canLoadForbidDown) {
        final List<InKeHolderModel> items = new ArrayList<>();
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.share_text, R.drawable.dialog_share_weixin, new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(SHARE_MEDIA.WEIXIN);
            }
        })));
        if (video != null) {
            if (video.vtype == 0) {
            }
            // Requires activity to be set; the label is R.string.video_praise formatted with the
            // current like count.
            String praiseText = String.format(activity.getResources().getString(R.string.video_praise), video.getLikecnt());
            items.add(new InKeHolderModel(new ShareMenuItem(praiseText, R.drawable.dialog_share_thumb_up, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.getInstance().hasStoredUser()) {
                        MainLoginActivity.startLoginIfNeeded(activity);
                    } else {
                        // Index 1 is this like entry: the share entry is always first and the like
                        // entry is only added when video is non-null, the only case in which this
                        // listener exists.
                        toggleThumbUp(v, items.get(1));
                    }
                }
            })));
        }
        items.add(new InKeHolderModel(new ShareMenuItem(R.string.video_accusation, R.drawable.dialog_more_accusation, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report posts a LabelHolder carrying the video id on the default EventBus, shows
                // a long toast and closes the menu.
                LabelHolder labelHolder = new LabelHolder();
                labelHolder.setLabel(video.getVid());
                EventBus.getDefault().post(labelHolder);
                ToastHelper.showLong(activity, "感谢举报，我们会尽快审核");
                shareDialog.dismiss();
            }
        })));
        // The revoke entry is appended last and only when the caller passes true.
        if (canLoadForbidDown) {
            items.add(new InKeHolderModel(new ShareMenuItem(R.string.video_revoke, R.drawable.dialog_more_revoke, new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            })));
        }
        return items;
    }

    /**
     * entity must wrap a ShareMenuItem, since its data is cast to one to update the label text.
     */
    private void toggleThumbUp(View thumbView, InKeHolderModel entity) {
        if (!video.getThumbup()) {
            video.setThumbup(true);
            thumbView.setSelected(true);
            AnimationHelper.playThumbUp(activity, thumbView);
            // The count changes before the label is rebuilt, so liking a video at 5 shows 6.
            video.addLikecnt();

            String praiseText = String.format(activity.getResources().getString(R.string.video_praise), video.getLikecnt());
            ShareMenuItem menuItem = (ShareMenuItem) entity.getData();
            menuItem.setText(praiseText);
            // The adapter refresh and the VideoLikeEvent run 200 ms later on the looper of the
            // calling thread, while the thumb-up animation starts at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter();
                    VideoLikeEvent listItemState = new VideoLikeEvent();
                    listItemState.setTitle(video.getVid());
                    listItemState.setChecked(true);
                    // The event carries the video id as title and the activity's hash code as
                    // index.
                    listItemState.setIndex(activity.hashCode());
                    EventBus.getDefault().post(listItemState);
                }
            }, 200);

        } else {
            // Unlike mirrors the like path without an animation: a count of 6 drops to 5 and the
            // event is posted with checked false.
            video.setThumbup(false);
            thumbView.setSelected(false);
            video.subLikecnt();

            String praiseText = String.format(activity.getResources().getString(R.string.video_praise), video.getLikecnt());
            ShareMenuItem menuItem = (ShareMenuItem) entity.getData();
            menuItem.setText(praiseText);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter();
                    VideoLikeEvent listItemState = new VideoLikeEvent();
                    listItemState.setTitle(video.getVid());
                    listItemState.setChecked(false);
                    listItemState.setIndex(activity.hashCode());
                    EventBus.getDefault().post(listItemState);
                }
            }, 200);
        }
    }
}
