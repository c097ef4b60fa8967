/*
 * Shows a user's videos as a recycler list, one row per NiceVideo, with cover, duration, publish
 * time, title and an optional selection checkbox. Each row holder binds its item in bindData and
 * keeps it in its video field. Checkbox changes and row taps write the selected flag back into
 * that same object, and selectListener hears of each change. Inside MyUpLoadListActivity, rows
 * also show review state, and tapping a rejected video shows a tip instead of opening the detail
 * screen.
 */
package com.ralrizo.video.upload.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.ChildClickListener;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.upload.ui.MyUpLoadListActivity;
import com.ralrizo.video.video.ui.VideoDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.CheckBox;

public class ListStyleAdapter extends InkeBaseRecyclerAdapter {

    public interface OnSelectListener {
        void onSelectionChanged(boolean isSelected);
    }

    /**
     * Optional. Every notification checks it for null, so without a listener selection still
     * changes but nothing is told.
     */
    public OnSelectListener selectListener;

    public ListStyleAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout.
        return new UpLoadHolder(inflater.inflate(R.layout.upload_item, parent, false));
    }

    class UpLoadHolder extends BaseRecycleViewHolder implements ChildClickListener {
        @BindView(R.id.video_image)
        SimpleDraweeView videoImage;
        @BindView(R.id.video_review_image)
        ImageView videoReviewImage;
        @BindView(R.id.video_cover_illegal_detail_tv)
        TextView videoCoverIllegalDetailTv;
        @BindView(R.id.video_publish_time)
        TextView videoPublishTime;
        @BindView(R.id.video_title)
        TextView videoTitle;
        @BindView(R.id.video_delete)
        TextView videoDelete;
        @BindView(R.id.video_time)
        TextView videoTime;
        @BindView(R.id.video_checkbox)
        CheckBox videoCheckBox;
        /**
         * Item currently bound to this holder. It is replaced on each bind as rows are recycled,
         * and the checkbox listeners read it when they fire.
         */
        protected NiceVideo video;


        public UpLoadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Registers the holder as the adapter's item-tap handler. onChildClick reads the video
            // from the holder it is passed, not from this one.
            ListStyleAdapter.this.setOnItemClick(this);
            // The delete label and review views start hidden. bindData shows the review views only
            // for statuses 2 and 5 inside MyUpLoadListActivity.
            videoDelete.setVisibility(View.GONE);
            videoReviewImage.setVisibility(View.GONE);
            videoCoverIllegalDetailTv.setVisibility(View.GONE);
        }

        @Override
        public void bindData(Object data, int position) {
            // Null or non-NiceVideo items leave the row as it was last bound.
            if (data == null || !(data instanceof NiceVideo)) return;
            video = (NiceVideo) data;

            if (getContext() instanceof MyUpLoadListActivity) {
                // status 2: under review, status 5: rejected
                if (video.getStatus() == 2) {
                    videoReviewImage.setImageResource(R.drawable.review_icon);
                    videoReviewImage.setVisibility(View.VISIBLE);
                    videoCoverIllegalDetailTv.setVisibility(View.GONE);
                } else if (video.getStatus() == 5) {
                    videoReviewImage.setImageResource(R.drawable.review_icon_no_pass);
                    videoReviewImage.setVisibility(View.VISIBLE);
                    videoCoverIllegalDetailTv.setText(video.rfreason);
                    videoCoverIllegalDetailTv.setVisibility(View.VISIBLE);
                } else {
                    videoCoverIllegalDetailTv.setVisibility(View.GONE);
                    videoReviewImage.setVisibility(View.GONE);
                    videoCoverIllegalDetailTv.setVisibility(View.GONE);
                }
            }

            String imageUrl = video.getPic();
            if (!TextUtils.isEmpty(imageUrl)) {
                videoImage.setImageURI(imageUrl);
            } else {
                videoImage.setImageResource(R.drawable.common_image_default_bg);
            }

            // Length arrives as a string and must parse as a float. Float.parseFloat throws on
            // null or non-numeric text.
            videoTime.setText(TimeFormatter.formatDuration(Float.parseFloat(video.getLength())));
            videoPublishTime.setText(TimeFormatter.formatPublishTime(video.getPubtime()));
            videoTitle.setText(video.getTitle());
            videoCheckBox.setVisibility(video.isCheckBoxShowing() ? View.VISIBLE : View.GONE);
            // The state is applied before the new listener is set. The listeners read the holder's
            // video field, which already points to this item, so they act on the current row.
            videoCheckBox.setChecked(video.isSelected());
            videoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    video.setSelected(isChecked);
                }
            });
            // CompoundButton toggles its checked state before it calls the click listener, so
            // video.isSelected() here already holds the new value.
            videoCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectListener != null) {
                        selectListener.onSelectionChanged(video.isSelected());
                    }
                }
            });
        }

        @Override
        public void onChildClick(View view, BaseRecycleViewHolder holder, int position) {
            NiceVideo video = holder instanceof UpLoadHolder ? ((UpLoadHolder) holder).video : null;
            if (getContext() == null || video == null) return;
            // In selection mode a tap flips the flag, so a selected row becomes unselected and is
            // redrawn. Otherwise the tap opens the video.
            if (video.isCheckBoxShowing()) {
                boolean isSelected = !video.isSelected();
                setItemSelected(position, isSelected);
                if (selectListener != null) selectListener.onSelectionChanged(isSelected);
            } else {
                if (getContext() instanceof MyUpLoadListActivity) {
                    if (video.getStatus() == 5) {
                        ToastHelper.show(AppUtils.getString(R.string.publish_video_rfreason_tip));
                    } else
                        VideoDetailActivity.start(getContext(), video);
                } else {
                    VideoDetailActivity.start(getContext(), video);
                }
            }
        }
    }

    /**
     * Writes the flag into the item at position, then notifies the change so the row is rebound
     * and its checkbox shows the new state. The item must be an InKeHolderModel wrapping a
     * NiceVideo.
     */
    private void setItemSelected(int position, boolean isSelected) {
        InKeHolderModel model = (InKeHolderModel) getItem(position);
        ((NiceVideo) model.getData()).setSelected(isSelected);
        notifyItemChanged(position);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
