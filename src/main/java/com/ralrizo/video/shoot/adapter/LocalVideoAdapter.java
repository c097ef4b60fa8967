/*
 * Shows local videos in a recycler list, each row with a thumbnail, an optional duration label and
 * selection marks, and tracks one selected row index. Each row's data is a LocalVideoInfo wrapped
 * in an InKeHolderModel. Binding copies the selection flag into the views and starts a thumbnail
 * load. The thumbnail comes from thumbPath if that file exists, otherwise from a cached .dat file
 * beside the video, otherwise from a frame decoded on a new thread and saved to that .dat file.
 * Every load joins a shared CompositeSubscription so that release() can stop all of them together.
 */
package com.ralrizo.video.shoot.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.time.TimeFormatter;
import com.ralrizo.video.base.utils.bitmap.BitmapUtils;
import com.ralrizo.video.base.utils.video.VideoThumbnails;
import com.ralrizo.video.shoot.entity.LocalVideoInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LocalVideoAdapter extends InkeBaseRecyclerAdapter {
    private static final String TAG = LocalVideoAdapter.class.getSimpleName();
    /**
     * Holds every row's pending thumbnail load. Once release() has unsubscribed it, RxJava
     * unsubscribes any load added later straight away.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Index of the row treated as selected. It starts at 0 without setting item 0's flag, so
     * tapping row 0 before any other row changes nothing.
     */
    private int selectedPosition = 0;

    public LocalVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_local_video, parent, false);
        return new LocalVideoHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Expects the item at this position to wrap a LocalVideoInfo. It sets that item's flag and
     * asks the list to rebind the row, and bindData then redraws both selection marks.
     */
    private void setItemSelected(int position, boolean selected) {
        InKeHolderModel model = (InKeHolderModel) getItem(position);
        LocalVideoInfo item = (LocalVideoInfo) model.getData();
        item.isSelected = selected;
        notifyItemChanged(position);
    }

    /**
     * Cancels every thumbnail load that is still running, so no pending callback sets an image on
     * a row view afterwards.
     */
    public void release() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * A single list row. It acts as its own click listener and keeps its latest thumbnail load so
     * that a rebind can cancel it.
     */
    class LocalVideoHolder extends BaseRecycleViewHolder<LocalVideoInfo> implements View.OnClickListener {
        @BindView(R.id.local_video_img)
        SimpleDraweeView localVideoImg;
        @BindView(R.id.local_video_duration)
        TextView localVideoDuration;
        @BindView(R.id.local_video_checkBox)
        ImageView localVideoCheckBox;
        @BindView(R.id.local_video_selected_iv)
        ImageView localVideoSelectedIv;
        /**
         * The load started by this row's most recent bind. It is cancelled before the next load
         * begins, so a recycled row does not end up showing an earlier video's frame.
         */
        private Subscription thumbSubscription;

        public LocalVideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            localVideoCheckBox.setSelected(false);
        }

        @Override
        public void bindData(LocalVideoInfo data, int position) {
            if (data != null) {
                // A duration of 0 or less hides the label. Visibility is changed only when it
                // differs from what is wanted.
                if (data.duration > 0) {
                    localVideoDuration.setText(TimeFormatter.formatDuration(data.duration));
                    if (localVideoDuration.getVisibility()!=View.VISIBLE){
                        localVideoDuration.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (localVideoDuration.getVisibility()!=View.GONE){
                        localVideoDuration.setVisibility(View.GONE);
                    }
                }

                localVideoSelectedIv.setSelected(data.isSelected);
                localVideoCheckBox.setSelected(data.isSelected);

                // Stores the row index as the view tag; onItemClick reads it back to find which
                // item was tapped.
                itemView.setTag(position);
                loadThumbnail(data);
            }
        }

        private void loadThumbnail(LocalVideoInfo data) {
            // The previous load is cancelled and also removed from the shared set, so the set does
            // not grow with every rebind of the same row.
            if (thumbSubscription != null) {
                thumbSubscription.unsubscribe();
                if (subscriptions != null) {
                    subscriptions.remove(thumbSubscription);
                }
                thumbSubscription = null;
            }
            // A null or empty thumbPath, or one whose file is gone, falls back to taking the
            // thumbnail from the video file itself.
            if (TextUtils.isEmpty(data.thumbPath)) {
                loadThumbnailFromVideo(data);
            } else {
                File file = new File(data.thumbPath);
                if (file.exists()) {
					StringBuilder builder = new StringBuilder();
					String fileOutput = builder.append("file://").append(file.getAbsolutePath()).toString();
					localVideoImg.setImageURI(fileOutput);
                } else {
                	loadThumbnailFromVideo(data);
                }
            }
        }

        // Shows the cached ".dat" thumbnail beside the video if present; otherwise
        // decodes a frame in the background, caches it there and then shows it.
        private void loadThumbnailFromVideo(LocalVideoInfo data){
            String originFile = data.path;
			// path must be non-null; a path without a dot gets the suffix appended whole.
			// For example, "/x/clip.mp4" is cached as "/x/clip.dat".
			int index = originFile.lastIndexOf(".");
			File thumbFile = new File((index >= 0 ? originFile.substring(0, index) : originFile) + ".dat");
			// The first two filters run on the main thread. They drop videos with an empty path
			// and, when the .dat file already exists, show it and end the chain there.
			Subscription subscription = Observable.just(data)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(new Func1<LocalVideoInfo, Boolean>() {
						@Override
						public Boolean call(LocalVideoInfo input) {
							return !TextUtils.isEmpty(input.path);
						}
					}).filter(new Func1<LocalVideoInfo, Boolean>() {
                        @Override
                        public Boolean call(LocalVideoInfo s) {
                            if (thumbFile.exists()) {
								StringBuilder builder = new StringBuilder();
								String fileOutput = builder.append("file://").append(thumbFile.getAbsolutePath()).toString();
                                localVideoImg.setImageURI(fileOutput);
                                return false;
                            }
                            return true;
                        }
                    }).observeOn(Schedulers.newThread())
                    .map(new Func1<LocalVideoInfo, Bitmap>() {
						// Runs on a new thread. It first tries a 120x120 thumbnail; if that bitmap
						// is not valid, it takes a frame at half the duration times 1000, so a
						// duration of 10000 asks for time 5000000.
						@Override
						public Bitmap call(LocalVideoInfo s) {
							Bitmap bitmap = VideoThumbnails.getThumbnail(s.path, 120, 120, 1);
							if (!BitmapUtils.isValid(bitmap)) {
								bitmap = VideoThumbnails.getFrameAtTime(s.path, s.duration / 2 * 1000, 120, 120);
							}
							return bitmap;
						}
					}).filter(new Func1<Bitmap, Boolean>() {
						@Override
						public Boolean call(Bitmap s) {
							// An invalid bitmap ends the chain, and nothing is shown or saved.
							return BitmapUtils.isValid(s);
						}
					}).doOnNext(new Action1<Bitmap>() {
						@Override
						public void call(Bitmap s) {
							// Saving to the .dat file lets later binds find the image in the
							// second filter. The next filter passes only if the file now exists,
							// because the view is always loaded from the file and never from the
							// bitmap.
							BitmapUtils.saveBitmap(thumbFile,s);
						}
					}).filter(new Func1<Bitmap, Boolean>() {
						@Override
						public Boolean call(Bitmap s) {
							return thumbFile.exists();
						}
					})
					.observeOn(AndroidSchedulers.mainThread())
					.doOnNext(new Action1<Bitmap>() {
						@Override
						public void call(Bitmap s) {
							StringBuilder builder = new StringBuilder();
							String fileOutput = builder.append("file://").append(thumbFile.getAbsolutePath()).toString();
							localVideoImg.setImageURI(fileOutput);
                        }
                    }).subscribe();

            // Kept so that the next bind of this row can cancel it; also added to the shared set
            // so release() can stop it.
            thumbSubscription = subscription;
            if (subscriptions != null) {
                subscriptions.add(subscription);
            }
        }


        @Override
        public void onClick(View v) {
            onItemClick(v);
        }

        private void onItemClick(View v) {
            // Reads the row index that bindData stored as the tag.
            int position = (int) v.getTag();
            // Tapping the row that is already selected does nothing. Otherwise the old row is
            // cleared first and the new one is marked, and both rows get rebound.
            if (selectedPosition != position) {
                if (selectedPosition >= 0) {
                    setItemSelected(selectedPosition, false);
                }

                setItemSelected(position, true);
                selectedPosition = position;
            }
        }
    }
}
