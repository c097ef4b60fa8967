/*
 * Supplies the recycler rows for a list of users who liked something. The adapter inflates one row
 * layout per item, and its holder binds a LikedUser into the portrait, nickname, relative time and
 * optional intro, making the whole row open that user's author page. Views are attached by
 * ButterKnife.bind in the holder constructor before any bindData call. Every item given to
 * bindData must be a LikedUser, or the cast fails.
 */
package com.ralrizo.video.msgcenter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.msgcenter.entity.LikedUser;
import com.facebook.drawee.view.SimpleDraweeView;

public class PraisedPeopleAdapter extends InkeBaseRecyclerAdapter {

    public PraisedPeopleAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which adds it itself.
        return new PraisedPeopleHolder(inflater.inflate(R.layout.item_praised_person, parent, false));
    }

    class PraisedPeopleHolder extends BaseRecycleViewHolder {
        /**
         * Times newer than 60 000 ms show the just-now text, and this same value is the minimum
         * resolution for older relative times.
         */
        private static final long JUST_NOW_THRESHOLD_MS = 60 * 1000L;

        @BindView(R.id.ll_root_view)
        LinearLayout llRootView;
        @BindView(R.id.img_praiser_head)
        SimpleDraweeView imgPraiserHead;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_description)
        TextView tvDescription;

        public PraisedPeopleHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public void bindData(Object entity, int position) {
            final LikedUser liker = (LikedUser) entity;
            imgPraiserHead.setImageURI(liker.getPortrait());
            tvNickname.setText(liker.getNick());
            tvTime.setText(formatTime(liker.getTime()));
            String introduce = liker.getIntro();
            // An empty or null intro hides the line entirely, so no blank gap is left in the row.
            if (TextUtils.isEmpty(introduce)) {
                tvDescription.setVisibility(View.GONE);
            } else {
                // Visibility is set again in this branch because a recycled holder may still be
                // hidden from an earlier item.
                tvDescription.setVisibility(View.VISIBLE);
                tvDescription.setText(introduce);
            }

            // The listener is replaced on every bind and captures this item's liker, so a recycled
            // row opens the current user's page.
            llRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorActivity.start(getContext(), liker.getUid());
                }
            });
        }

        /**
         * Expects epoch milliseconds as text, so a null or non-numeric value throws
         * NumberFormatException. For example, 30 s ago gives the just-now string and 5 min ago
         * gives a relative span rounded to whole minutes. A future time yields a negative
         * difference, so it also shows just now.
         */
        private String formatTime(String timeString) {
            long time = Long.parseLong(timeString);
            long deal = System.currentTimeMillis() - time;
            if (deal < JUST_NOW_THRESHOLD_MS) {
                return AppUtils.getString(R.string.common_justmoment);
            } else {
                return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), JUST_NOW_THRESHOLD_MS).toString();
            }

        }
    }
}
