/*
 * Base for message rows: it binds one Msg into a shared row layout with a header, a title with
 * relative time, a quoted summary, a praise count, a red unread dot, an author tag and the vippic
 * image. bindData runs the steps in a fixed order; subclasses supply bindHeader and initViews and
 * may override onBindExtra and bindClicks. The current Msg is kept in a field so that click
 * listeners read the message bound last. Shared view visibility is set again on each bind because
 * rows are reused.
 */
package com.ralrizo.video.msgcenter.ui;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.ralrizo.video.base.ui.recycleview.helper.ChildClickListener;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.msgcenter.entity.Msg;
import com.ralrizo.video.video.ui.VideoDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

abstract class MsgBaseHolder extends BaseRecycleViewHolder implements ChildClickListener {
    /**
     * Below this age formatTime shows the just-now string; the same value is the minimum
     * resolution passed to DateUtils.
     */
    private static final long ONE_MINUTE_MS = 60 * 1000;

    @BindView(R.id.img_praiser_head)
    SimpleDraweeView imgPraiserHead;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.text_commit_content)
    TextView textCommitContent;
    @BindView(R.id.sdView_1)
    SimpleDraweeView sdView1;
    @BindView(R.id.sdView_2)
    SimpleDraweeView sdView2;
    @BindView(R.id.sdView_3)
    SimpleDraweeView sdView3;
    @BindView(R.id.sdView_4)
    SimpleDraweeView sdView4;
    @BindView(R.id.sdView_5)
    SimpleDraweeView sdView5;
    @BindView(R.id.ll_person_list)
    LinearLayout ll_person_list;
    @BindView(R.id.tv_people_num)
    TextView tvPeopleNum;
    @BindView(R.id.iv_go_detail)
    ImageView ivGoDetail;
    @BindView(R.id.rl_root_view)
    LinearLayout rlRootView;

    @BindView(R.id.msgcenter_red_dot)
    View redDot;

    @BindView(R.id.iv_msgcenter_system_tag)
    SimpleDraweeView ivMsgcenterSystemTag;

    @BindView(R.id.vs_comment_author_tag)
    ViewStub vsCommentAuthorTag;
    /**
     * Null until the stub is first inflated for an author message; afterwards the layout is kept
     * and toggled, since a ViewStub can be inflated only once.
     */
    LinearLayout authorTagLayout;

    Msg msg;

    public MsgBaseHolder(View itemView) {
        super(itemView);
        // Binding happens before initViews so that subclasses can use the bound fields there.
        ButterKnife.bind(this, itemView);
        initViews();
    }

    @Override
    public void bindData(Object data, int position) {
        if (data == null || !(data instanceof Msg)) return;
        msg = (Msg) data;
        bindHeader();
        bindPraiseCount();
        bindTitle();
        bindClicks();
        bindCommentContent();
        // Hidden here and shown again below only when vippic is non-empty, so a reused row drops
        // an earlier message's image.
        hideView(ivMsgcenterSystemTag);
        onBindExtra();
        updateRedDot();
        bindAuthorTag();
        if (!TextUtils.isEmpty(msg.getVippic())) {
            ivMsgcenterSystemTag.setVisibility(View.VISIBLE);
            ivMsgcenterSystemTag.setImageURI(msg.getVippic());
        }
    }

    private void updateRedDot() {
        if (msg.isUnRead()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    protected void bindClicks() {
        //点击进详情页
        rlRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the msg field at click time, so it opens the message
                // currently bound to this row.
                VideoDetailActivity.startByVid(getContext(), msg.getVid(), msg.getCid(), 1);
                redDot.setVisibility(View.GONE);
                // Marking the Msg object as well keeps the dot hidden if the row is rebound.
                msg.setHasRead();
            }
        });
        //点击进入点赞用户列表
        ll_person_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThumbUpListActivity.start(getContext(), msg.getVid(), msg.getCid());
            }
        });
    }

    /*
    * 评论摘要
    * */
    private void bindCommentContent() {
        textCommitContent.setText("「" + msg.getTitle2() + "」");
    }

    /*
    * 各种类型消息自己的绑定以及显示
    * */
    protected void onBindExtra() {

    }

    /*
     * 绑定标题
     * */
    private void bindTitle() {
        String separator = " ";
        // The time text is appended after the HTML content and formatted again as sub, so the span
        // range can be measured back from the end of the converted text.
        String title = msg.getContent() + separator + formatTime(msg.getMsgtimestamp());
        String sub = formatTime(msg.getMsgtimestamp());

        Spanned spanned = Html.fromHtml(title);

        SpannableString spannableString = new SpannableString(spanned);

        int subLen = sub.length();
        int len = spannableString.length();

        // Both spans cover the last subLen characters; for example, a 10-character time in a
        // 40-character result styles positions 30 to 40 grey at 10dp.
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_color_A1A1A1)), len - subLen, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), len - subLen, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
    }

    /*
    * 绑定点赞数
    * */
    private void bindPraiseCount() {
        String praiseCount = msg.getPraisedNum();
        // Counts below 6 hide the label but keep its space (INVISIBLE); "8" shows 等8人.
        if (isLowPraiseCount(praiseCount)) {
            setInvisible(tvPeopleNum);
        } else {
            showView(tvPeopleNum);
            tvPeopleNum.setText(String.format("等%s人", praiseCount));
        }
    }

    private void bindAuthorTag() {
        if (msg.isAuthor()) {
            // Inflating replaces the stub in the hierarchy, so the layout is then found by id
            // rather than through the stub.
            if (authorTagLayout == null) {
                vsCommentAuthorTag.inflate();
                authorTagLayout = (LinearLayout) findView(R.id.ll_comment_author_tag);
            }
            if (authorTagLayout.getVisibility() == View.GONE)
                authorTagLayout.setVisibility(View.VISIBLE);
        } else {
            // Non-author rows only hide a tag that was already inflated; otherwise the stub stays
            // uninflated.
            if (authorTagLayout != null) {
                if (authorTagLayout.getVisibility() == View.VISIBLE)
                    authorTagLayout.setVisibility(View.GONE);
            }
        }
    }

    private boolean isLowPraiseCount(String praisedNum) {
        // An empty count is low; otherwise the count is parsed as an integer and compared with 6.
        return TextUtils.isEmpty(praisedNum) || Integer.valueOf(praisedNum) < 6;
    }

    protected void hideView(View view) {
        if (view.getVisibility() == View.GONE) return;
        view.setVisibility(View.GONE);
    }

    private void setInvisible(View view) {
        if (view.getVisibility() == View.INVISIBLE) return;
        view.setVisibility(View.INVISIBLE);
    }

    private String formatTime(String msgtimestamp) {
        String result = "";
        // The timestamp is parsed as milliseconds, matching the System.currentTimeMillis
        // difference below.
        long time = Long.parseLong(msgtimestamp);

        Long interval = System.currentTimeMillis() - time;
        if (interval < ONE_MINUTE_MS) {
            result = AppUtils.getString(R.string.common_justmoment);
        } else {
            // With ONE_MINUTE_MS as the minimum resolution, a time five minutes back reads as a
            // relative phrase such as 5 minutes ago in the device language.
            CharSequence timeText = DateUtils.getRelativeTimeSpanString(time,
                    System.currentTimeMillis(), ONE_MINUTE_MS);
            result = timeText.toString();
        }
        return result;
    }

    /*
    * 显示头像
    * */
    protected void showImage(SimpleDraweeView img, String avatar) {
        showView(img);
        img.setImageURI(avatar);
    }

    private void showView(View view) {
        if (view.getVisibility() == View.VISIBLE) return;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onChildClick(View convertView, BaseRecycleViewHolder holder, int position) {

    }

    protected abstract void bindHeader();

    protected abstract void initViews();
}
