/*
 * Supplies the rows of a user list for a recycler view. createItemViewHolder inflates one row
 * layout per item, and each holder fills the avatar, nickname, intro, VIP badge and follow button
 * from a Commenter. A tap on the row opens that user's author page, and a tap on the button calls
 * the shared AuthorInfoPresenter to follow or unfollow by uid. The holder keeps the last bound
 * Commenter so its click handler acts on the current item.
 */
package com.ralrizo.video.my.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.presenter.AuthorInfoPresenter;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.LoadingMoreHolderRecycle;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.video.entity.Commenter;
import com.facebook.drawee.view.SimpleDraweeView;

public class FollowAdapter extends InkeBaseRecyclerAdapter {
    private final Context context;
    /**
     * Shared by all holders; only its follow and unfollow calls are used here.
     */
    private AuthorInfoPresenter followController;

    public FollowAdapter(Context context, AuthorInfoPresenter followController) {
        super(context);
        this.context = context;
        this.followController = followController;
    }

    @Override
    public BaseRecycleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the recycler view attaches the row itself; the parent is
        // passed only so the layout's own size params are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.item_myfollow, parent, false);
        return new FollowHolder(view);
    }

    class FollowHolder extends LoadingMoreHolderRecycle {
        @BindView(R.id.author_head)
        SimpleDraweeView authorHead;
        @BindView(R.id.txt_author_nickname)
        TextView txtAuthorNickname;
        @BindView(R.id.txt_author_desprition)
        TextView txtAuthorDesprition;
        @BindView(R.id.lay_suf_container)
        RelativeLayout laySufContainer;
        @BindView(R.id.img_head_vip)
        SimpleDraweeView imgHeadVip;
        @BindView(R.id.btn_attention)
        Button btnAttention;

        public FollowHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Set on each bind and read by onViewClicked; it stays null until the first bind.
         */
        Commenter commenter;
        @Override
        public void bindData(Object itemData, int position) {
            super.bindData(itemData, position);
            this.commenter = ((Commenter)itemData);
            String portrait = commenter.getPortrait();
            if (!TextUtils.isEmpty(portrait)) {
                authorHead.setImageURI(portrait);
            } else {
                authorHead.setImageResource(R.drawable.activity_myzoom_head_default);
            }
            String nick = commenter.getNick();
            if (!TextUtils.isEmpty(nick)) {
                txtAuthorNickname.setText(nick);
            }
            // A non-empty nickHit replaces the plain nick set just above, so the marked-up text
            // wins when both exist.
            String nickHit = commenter.getNickHit();
            if (!TextUtils.isEmpty(nickHit)) {
                // Example: 'ab<em>cd</em>' becomes 'ab<font color='#FE4D37'>cd</font>', which
                // Html.fromHtml renders with cd in that color.
                nickHit = highlightKeywords(nickHit);
                txtAuthorNickname.setText(Html.fromHtml(nickHit));
            }

            String intro = commenter.getIntro();
            if (!TextUtils.isEmpty(intro)) {
                txtAuthorDesprition.setText(intro);
            } else {
                txtAuthorDesprition.setText(getContext().getResources().getString(R.string.common_no_description));
            }
            // The badge is hidden, not just left empty, when there is no VIP image URL, and it is
            // made visible again on a later bind because holders are reused.
            if (TextUtils.isEmpty(commenter.vippic)) {
                imgHeadVip.setVisibility(View.GONE);
            } else {
                imgHeadVip.setImageURI(commenter.vippic);
                imgHeadVip.setVisibility(View.VISIBLE);
            }

            // selected is set true only in the not-followed case.
            if(commenter.hasFollowed()){//已关注
                btnAttention.setText(ResourceUtil.getString(R.string.has_followed));
                btnAttention.setSelected(false);
            }else{//未关注
                btnAttention.setText(ResourceUtil.getString(R.string.has_not_followed));
                btnAttention.setSelected(true);
            }
        }

        /**
         * replaceAll takes regex patterns, but these tags contain no special characters, so they
         * match literally and every occurrence is replaced.
         */
        private String highlightKeywords(String keywords) {
            keywords = keywords.replaceAll("<em>", "<font color='#FE4D37'>");
            keywords = keywords.replaceAll("</em>", "</font>");
            return keywords;
        }

        @OnClick({R.id.lay_suf_container, R.id.btn_attention})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.lay_suf_container:
                    AuthorActivity.start(getContext(), commenter.getUid());
                    break;
                case R.id.btn_attention:
                    // The local Commenter is not changed here, so the button keeps its old label
                    // until the item is bound again.
                    if (commenter != null) {
                        String uid = commenter.getUid();
                        boolean hasFollow = commenter.hasFollowed();
                        if(hasFollow){
                            if (!TextUtils.isEmpty(uid)) {
                                followController.unfollowAndNotify(uid, true);
                            }
                        } else{
                            if (!TextUtils.isEmpty(uid)) {
                                followController.followAndNotify(uid, true);
                            }
                        }
                    }

                    break;
            }
        }
    }
}
