/*
 * Shows followed authors as rows with an avatar, a nickname and an optional VIP badge, each bound
 * from a Commenter model. Tapping the avatar opens that author's page for a result. The holder
 * keeps the bound Commenter so the click uses the row's current author.
 */
package com.ralrizo.video.follow.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.video.entity.Commenter;
import com.facebook.drawee.view.SimpleDraweeView;

class MyFollowAdapter extends InkeBaseRecyclerAdapter {

    public MyFollowAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the base adapter's inflater with attachToRoot false, so the RecyclerView adds the
        // row itself.
        return new MyFollowHolder(inflater.inflate(R.layout.item_follow_author,parent,false));
    }

    class MyFollowHolder extends BaseRecycleViewHolder {
        @BindView(R.id.sv_head)
        SimpleDraweeView svHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.img_head_vip)
        SimpleDraweeView imgHeadVip;
        @BindView(R.id.ll_root_view)
        RelativeLayout llRootView;

        /**
         * Set on every bindData call, so after recycling it refers to the author now shown, not
         * the one first bound.
         */
        Commenter commenter;

        public MyFollowHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }


        @Override
        public void bindData(Object model, int position) {
            commenter = (Commenter) model;
            svHead.setImageURI(commenter.getPortrait());
            tvName.setText(commenter.getNick());
            // The badge is hidden with GONE when there is no VIP image URL and made visible again
            // otherwise, because a recycled row may still carry the previous author's state.
            if (TextUtils.isEmpty(commenter.getVippic())) {
                imgHeadVip.setVisibility(View.GONE);
            } else {
                imgHeadVip.setVisibility(View.VISIBLE);
                imgHeadVip.setImageURI(commenter.getVippic());
            }
        }

        @OnClick({R.id.sv_head, R.id.ll_root_view})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.sv_head:
                    AuthorActivity.startForResult(getContext(),commenter.getUid(),1001);
                    break;
                case R.id.ll_root_view:
                    break;
            }
        }
    }
}
