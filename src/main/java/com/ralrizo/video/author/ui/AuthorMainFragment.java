/*
 * Shows an author's profile page: a header with portrait, nickname, intro, badges and two counts,
 * above a two-tab pager whose pages come from AuthorPageAdapter. initData creates an
 * AuthorInfoPresenter with this fragment as its listener and asks it for the author;
 * onAuthorChanged then fills the header and installs a new adapter. onPosition and onCountChanged
 * each deliver a count, and the handler merges them into one total before revealing the tabs,
 * opening the second tab when only the second count is non-zero. Follow state arrives through
 * onAuthorResult and EventBus events, and taps on the header views go through onViewClicked.
 */
package com.ralrizo.video.author.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.author.fragment.AuthorFragment;
import com.ralrizo.video.author.fragment.AuthorTinyVideoFragment;
import com.ralrizo.video.author.presenter.AuthorInfoPresenter;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.home.playback.PlaybackManager;
import com.ralrizo.video.my.event.IntroEvent;
import com.ralrizo.video.my.event.PortraitEvent;
import com.ralrizo.video.my.ui.MyFansActivity;
import com.ralrizo.video.my.ui.MyfollowActivity;
import com.ralrizo.video.my.ui.OtherFansActivity;
import com.ralrizo.video.my.ui.OtherFollowActivity;
import com.ralrizo.video.my.ui.PersonalDataActivity;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.ui.dialog.DefaultShareDialog;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.user.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorMainFragment extends TtkBaseFragment implements AuthorFragment.PositionCallback, AuthorTinyVideoFragment.VideoCountListener,
        AuthorListener {

    /**
     * Bundle key under which newInstance stores the author uid; onCreateView reads it back into
     * authorUid.
     */
    protected static final String ARG_OUID = "ouid";
    protected static final String ARG_VID = "vid";
    /**
     * Pager page indices. The two header buttons select these pages and keep their own selected
     * state in step with the page.
     */
    public static final int TAB_POSTS = 0;
    public static final int TAB_TINY_VIDEO = 1;
    /**
     * Handler message codes: 0 publishes the counts, 1 reveals the tab strip and pager after the
     * switch to TAB_TINY_VIDEO, and MSG_RELOAD reruns loadData, which needs the presenter that
     * initData creates.
     */
    public static final int MSG_RELOAD = 2;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.author_head)
    SimpleDraweeView authorHead;
    /**
     * Not bound by ButterKnife; setupHeader looks it up by id, so it stays null until onCreateView
     * has run.
     */
    TextView introText;
    protected AuthorInfoPresenter presenter;
    @BindView(R.id.btn_change_to_short_video)
    TextView btnChangeToShortVideo;
    @BindView(R.id.btn_change_to_tiny_video)
    TextView btnChangeToTinyVideo;
    @BindView(R.id.btn_pay_attation)
    TextView btnPayAttation;
    protected Author author;
    protected String authorUid;
    @BindView(R.id.img_head_vip)
    SimpleDraweeView imgHeadVip;
    @BindView(R.id.iv_icon_identity)
    SimpleDraweeView ivIconIdentity;
    protected String videoId;
    @BindView(R.id.ll_identity)
    LinearLayout llIdentity;
    @BindView(R.id.ll_root_view)
    CoordinatorLayout llRootView;
    @BindView(R.id.ll_tab_container)
    protected LinearLayout llTabContainer;
    @BindView(R.id.fake_status_bar)
    protected View mFakeStatusBar;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.rl_title_hint)
    RelativeLayout rlTitleHint;
    @BindView(R.id.title_tv)
    protected TextView titleTv;
    @BindView(R.id.title_right_tv)
    TextView tvFollowHint;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.tv_title_hint)
    TextView tvTitleHint;
    @BindView(R.id.view_pager)
    protected UnslideViewPager viewPager;
    /**
     * Filled in by setupHeader. Each is a container whose num, wan and laber children hold the
     * count text, the ten-thousand unit view and the caption.
     */
    private LinearLayout followsLayout;
    private LinearLayout fansLayout;
    private LinearLayout goodCommentLayout;
    private DefaultShareDialog shareDialog;

    /**
     * Latest values from onPosition and onCountChanged; message 0 displays their sum.
     */
    private int likeCount = 0;
    private int commentCount = 0;
    /**
     * The has flags are set once a non-zero count arrives and are cleared only by reset, so a
     * later zero leaves them set. countsLoaded stops further posts of message 0 until reset.
     */
    private boolean hasLikes = false;
    private boolean hasComments = false;
    private boolean countsLoaded = false;

    /**
     * Every count and reveal step goes through this handler, so the steps run one at a time in the
     * order they were posted.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Both counts reported: show the total and reveal the tabs
                    countsLoaded = true;
                    setCountText(goodCommentLayout, String.valueOf(likeCount + commentCount));
                    // Example: likeCount 0 and commentCount 4 give hasLikes false and hasComments
                    // true, so the total reads "4", the second tab is selected, and message 1
                    // shows the tabs 200 ms later. Any other mix, including both counts zero,
                    // shows the first tab at once.
                    if (!hasLikes && hasComments) {
                        btnChangeToShortVideo.setSelected(false);
                        btnChangeToTinyVideo.setSelected(true);
                        viewPager.setCurrentItem(TAB_TINY_VIDEO);
                        sendEmptyMessageDelayed(1, 200L);
                    } else {
                        llTabContainer.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    }
                    break;

                case 1:
                    llTabContainer.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    break;

                case MSG_RELOAD:
                    loadData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onCreateView expects these arguments to be present, because it reads ARG_OUID from
     * getArguments() directly.
     */
    public static AuthorMainFragment newInstance(String uId) {
        AuthorMainFragment fragment = new AuthorMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_OUID, uId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the page to its starting state before another author is loaded: first tab, expanded
     * app bar, zero counts, hidden pager, and cleared flags so the next reports go through message
     * 0 again. likeCount and commentCount keep their values until new reports overwrite them.
     */
    public void reset() {
        viewPager.setCurrentItem(TAB_POSTS);
        resetAppBarOffset();
        btnChangeToShortVideo.setSelected(true);
        btnChangeToTinyVideo.setSelected(false);
        setCountText(followsLayout, "0");
        setCountText(fansLayout, "0");
        setCountText(goodCommentLayout, "0");
        viewPager.setVisibility(View.INVISIBLE);
        hasLikes = false;
        hasComments = false;
        countsLoaded = false;
    }

    /**
     * An offset of 0 puts the app bar back at its fully expanded position. A layout whose
     * behaviour is not an AppBarLayout.Behavior is left unchanged.
     */
    public void resetAppBarOffset() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_author, container, false);
        // The fields must be bound before setupHeader runs, because it reads appBar, tvFollowHint
        // and btnPayAttation. The register here is paired with the unregister in onDestroyView.
        ButterKnife.bind(this, view);
        EventBusHelper.register(this);
        authorUid = getArguments().getString(ARG_OUID);
        setupHeader(view);
        return view;
    }

    private void setupHeader(View view) {
        // Compares the stored user's uid with the author. Unlike isSelf, this check does not call
        // isLoggedIn first.
        if (!UserManager.getInstance().getUser().getUid().equals(this.authorUid)) {
            this.tvFollowHint.setSelected(true);
        }
        // On one's own page the button gets the edit-profile background and text colours;
        // onAuthorChanged later sets its text to the editor_profile string.
        if (isLoggedIn() && authorUid != null && authorUid.equals(UserManager.getInstance().getUser().getUid())) {
            this.btnPayAttation.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.activity_my_fragment_pay_attention_bg));
            this.btnPayAttation.setTextColor(ResourceUtil.getColorStateList(R.drawable.activity_my_fragment_pay_attention_txtcolor));
        }
        // The share button shows only when the server's config switches it on.
        view.findViewById(R.id.title_right_image).setVisibility(
                AppConfigManager.getInstance().isShowShareBtnInAuthor() ? View.VISIBLE : View.GONE);
        LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.author_head_info);
        followsLayout = (LinearLayout) infoLayout.findViewById(R.id.head_info_fans_num);
        fansLayout = (LinearLayout) infoLayout.findViewById(R.id.head_info_follow_num);
        goodCommentLayout = (LinearLayout) infoLayout.findViewById(R.id.head_info_video_num);
        setCountClickListeners();
        introText = (TextView) view.findViewById(R.id.tv_word);
        setLabel(followsLayout, AppUtils.getString(R.string.follows_text));
        setLabel(fansLayout, AppUtils.getString(R.string.fans_text));
        setLabel(goodCommentLayout, AppUtils.getString(R.string.good_comment_text));
        // Cross-fades the title and the title hint as the app bar collapses
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Example: with a scroll range of 300 and an offset of -60 the ratio is 0.2, so
                // titleTv gets alpha 1 - 0.1/0.2 = 0.5. At -165 the ratio is 0.55 and the hint
                // gets 0.15/0.3 = 0.5. Below 0.1 only the title shows, from 0.3 to 0.4 neither
                // shows, and above 0.7 only the hint shows.
                int maxOffset = appBarLayout.getTotalScrollRange();
                float ratio = (float) Math.abs(verticalOffset) / maxOffset;
                if (0.1F <= ratio && ratio <= 0.3F) {
                    titleTv.setAlpha(1.0F - (ratio - 0.1F) / 0.2F);
                    rlTitleHint.setAlpha(0.0F);
                } else if (0.4 <= ratio && ratio <= 0.7) {
                    rlTitleHint.setAlpha((ratio - 0.4F) / 0.3F);
                    titleTv.setAlpha(0.0F);
                } else if (0.0F <= ratio && ratio <= 0.1) {
                    rlTitleHint.setAlpha(0.0F);
                    titleTv.setAlpha(1.0F);
                } else if (0.3F <= ratio && ratio <= 0.4F) {
                    rlTitleHint.setAlpha(0.0F);
                    titleTv.setAlpha(0.0F);
                } else {
                    rlTitleHint.setAlpha(1.0F);
                    titleTv.setAlpha(0.0F);
                }
            }
        });
    }

    private void setCountClickListeners() {
        followsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners act only while the activity is available. For another author they
                // also wait until author is loaded, because its nick is passed on to the started
                // screen.
                if (isActivityAvailable()) {
                    if (isSelf()) {
                        MyfollowActivity.start(getContext());
                    } else if (author != null) {
                        OtherFollowActivity.start(getContext(), authorUid, author.getNick());
                    }
                }
            }
        });
        fansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActivityAvailable()) {
                    if (isSelf()) {
                        MyFansActivity.start(getContext());
                    } else if (author != null) {
                        OtherFansActivity.start(getContext(), authorUid, author.getNick());
                    }
                }
            }
        });
    }

    private void setCountText(LinearLayout layout, String count) {
        setCountTextWithUnit(layout, count, false);
    }

    /**
     * Looks up the num and wan children on every call. The unit view is GONE unless showUnit is
     * true.
     */
    private void setCountTextWithUnit(LinearLayout layout, String countText, boolean showUnit) {
        TextView numTextView = (TextView) layout.findViewById(R.id.num);
        numTextView.setText(countText);
        View wanView = layout.findViewById(R.id.wan);
        wanView.setVisibility(showUnit ? View.VISIBLE : View.GONE);
    }

    private void setLabel(LinearLayout layout, String labelText) {
        TextView labelTextView = (TextView) layout.findViewById(R.id.laber);
        labelTextView.setText(labelText);
    }

    /**
     * Runs on every onAuthorChanged, so each load replaces the adapter and its pages with ones
     * built from the current uid, videoId and author.
     */
    protected void setupViewPager() {
        AuthorPageAdapter adapter = new AuthorPageAdapter(getChildFragmentManager(), authorUid, videoId, author);
        viewPager.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorFollowEvent event) {
        // Events for other authors are ignored. A matching event goes through onAuthorResult,
        // which does nothing if the state is already current.
        if (TextUtils.equals(authorUid, event.getUserId())) {
            onAuthorResult(event.isFollowed(), event.getUserId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(IntroEvent event) {
        // Only acts on one's own page, and takes the intro from the stored user rather than from
        // the event.
        if (isSelf()) {
            String intro = UserManager.getInstance().getUser().getIntro();
            introText.setText(intro);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PortraitEvent event) {
        if (UserManager.getInstance().getUser().getUid().equals(this.authorUid)) {
            this.authorHead.setImageURI(UserManager.getInstance().getUser().getPortrait());
        }
    }

    /**
     * True only when a user is logged in and the stored user's uid equals authorUid. A null
     * authorUid gives false.
     */
    private boolean isSelf() {
        return isLoggedIn() && UserManager.getInstance().getUser().getUid().equals(this.authorUid);
    }

    @Override
    public void onAuthorChanged(Author author) {
        this.author = author;
        String intro = author.getIntro();
        String portrait = author.getPortrait();
        String nick = author.getNick();
        if (isSelf()) {
            btnPayAttation.setText(R.string.editor_profile);
            btnPayAttation.setSelected(true);
        } else {
            // The button is selected when not followed and unselected when followed, the same
            // mapping used by onAuthorResult.
            if (author.hasFollowed()) {
                btnPayAttation.setText(getResources().getString(R.string.has_followed));
                tvFollowHint.setText(getResources().getString(R.string.has_followed));
                btnPayAttation.setSelected(false);
            } else {
                btnPayAttation.setText(getResources().getString(R.string.has_not_followed));
                tvFollowHint.setText(getResources().getString(R.string.has_not_followed));
                btnPayAttation.setSelected(true);
            }
        }
        if (!TextUtils.isEmpty(portrait)) {
            authorHead.setImageURI(portrait);
        }
        if (!TextUtils.isEmpty(intro)) {
            introText.setText(intro);
        } else {
            introText.setText(getResources().getString(R.string.common_no_description));
        }
        if (!TextUtils.isEmpty(nick)) {
            nickname.setText(nick);
            tvTitleHint.setText(nick);
        }
        if (TextUtils.isEmpty(author.vippic)) {
            imgHeadVip.setVisibility(View.GONE);
        } else {
            imgHeadVip.setImageURI(author.vippic);
            imgHeadVip.setVisibility(View.VISIBLE);
        }
        if (author.hasTag()) {
            ivIconIdentity.setImageURI(author.tagpic);
            tvIdentity.setText(author.tagtxt);
            llIdentity.setVisibility(View.VISIBLE);
        } else {
            llIdentity.setVisibility(View.GONE);
        }
        setFollowCount(author.getFollowcnt());
        setFansCount(author.getFollowedcnt());
        // Installing the adapter here means the pages are created only after the author has
        // loaded.
        setupViewPager();
    }

    /**
     * Counts above 10000 are shown in units of ten thousand with one decimal, and the unit view is
     * made visible. For example, 12345 becomes "1.2", while 10000 stays "10000". A string that is
     * not a whole number makes Long.valueOf throw NumberFormatException.
     */
    private void setFollowCount(String countStr) {
        boolean showUnit = false;
        Long count = Long.valueOf(countStr);
        if (count > 10000) {
            countStr = String.format("%.1f", count / 10000.);
            showUnit = true;
        }
        setCountTextWithUnit(followsLayout, countStr, showUnit);
    }

    /**
     * Same scaling as setFollowCount, written into fansLayout.
     */
    private void setFansCount(String countStr) {
        boolean showUnit = false;
        Long count = Long.valueOf(countStr);
        if (count > 10000) {
            countStr = String.format("%.1f", count / 10000.);
            showUnit = true;
        }
        setCountTextWithUnit(fansLayout, countStr, showUnit);
    }

    @Override
    public void onAuthorResult(boolean isFollowed, String userId) {
        // The followed flag is stored as "1" or "0". The UI is touched only when the flag differs
        // from the new state, so repeated events are no-ops. Nothing changes before author is set.
        if (author != null && author.getFollowed().equals("1") != isFollowed) {
            if (isFollowed) {
                author.setFollowed("1");
                btnPayAttation.setText(getResources().getString(R.string.has_followed));
                tvFollowHint.setText(getResources().getString(R.string.has_followed));
                btnPayAttation.setSelected(false);
            } else {
                author.setFollowed("0");
                btnPayAttation.setText(getResources().getString(R.string.has_not_followed));
                tvFollowHint.setText(getResources().getString(R.string.has_not_followed));
                btnPayAttation.setSelected(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending count and reload messages are dropped only when the activity is finishing. A
        // plain stop leaves them queued.
        if (activity.isFinishing()) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initViews() {
        initWakeLock();
        btnChangeToShortVideo.setSelected(true);
        btnChangeToTinyVideo.setSelected(false);
        titleTv.setText(R.string.author_home);
        setupEmptyState();
        btnChangeToShortVideo.setText(AppUtils.getString(R.string.author_posts));
        btnChangeToTinyVideo.setText(AppUtils.getString(R.string.main_home_tab_short_video));
    }

    private void setupEmptyState() {
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadData runs, including reloads through MSG_RELOAD. It
        // reports back to this fragment through the AuthorListener methods.
        presenter = new AuthorInfoPresenter(this);
        loadData();
    }

    /**
     * The pages are set up once the author is loaded (onAuthorChanged), so they get the author
     * with their lists. Each load installs a new adapter.
     */
    public void loadData() {
        presenter.loadAuthorInfo(authorUid);
    }

    @OnClick({R.id.ll_root_view, R.id.btn_pay_attation, R.id.btn_change_to_short_video, R.id.btn_change_to_tiny_video,
            R.id.title_right_image, R.id.title_right_layout, R.id.title_back_btn})
    public void onViewClicked(View view) {
        // Ids without a case, such as the root layout, fall to default and do nothing.
        switch (view.getId()) {
            case R.id.btn_pay_attation:
            case R.id.title_right_layout:
                toggleFollow();
                break;

            case R.id.btn_change_to_short_video:
                viewPager.setCurrentItem(TAB_POSTS);
                btnChangeToShortVideo.setSelected(true);
                btnChangeToTinyVideo.setSelected(false);
                break;

            case R.id.btn_change_to_tiny_video:
                // PlaybackManager is reset before the second tab is shown.
                PlaybackManager.getInstance().reset(true);
                viewPager.setCurrentItem(TAB_TINY_VIDEO);
                btnChangeToShortVideo.setSelected(false);
                btnChangeToTinyVideo.setSelected(true);
                break;

            case R.id.title_back_btn:
                if (isActivityAvailable()) {
                    activity.onBackPressed();
                }
                break;

            // Starts from the configured author-share link and, when that link is non-empty, puts
            // authorUid in place of ${uid}. The title and description default to the nick. Once
            // the author is loaded, they become the configured share text with ${nick} replaced.
            case R.id.title_right_image:
                if (isActivityAvailable()) {
                    ShareEntity entity = new ShareEntity();
                    if (author != null) {
                        entity.title = author.getNick();
                        entity.description = entity.title;
                        entity.pic = author.getPortrait();
                    }
                    entity.sharelink = AppConfigManager.getInstance().getUrlAuthorShare();
                    if (!TextUtils.isEmpty(AppConfigManager.getInstance().getUrlAuthorShare())) {
                        entity.sharelink = AppConfigManager.getInstance().getUrlAuthorShare().replace("${uid}", authorUid);
                    }

                    if (AppConfigManager.getInstance().getTxtAuthorShare() != null && author != null) {
                        entity.title = AppConfigManager.getInstance().getTxtAuthorShare().replace("${nick}", author.getNick());
                        entity.description = entity.title;
                    }
                    shareDialog = new DefaultShareDialog(activity, entity);
                    shareDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * On one's own page this opens personal data editing instead of following. Otherwise it calls
     * unfollow or follow, depending on the author's current state. Nothing happens before author
     * is loaded or when authorUid is empty. This method changes no UI itself; the button updates
     * when onAuthorResult runs.
     */
    private void toggleFollow() {
        UserManager userManager = UserManager.getInstance();
        if (userManager.hasStoredUser() && userManager.getUser().getUid().equals(this.authorUid)) {
            PersonalDataActivity.start(this.activity);
        } else if (this.author != null) {
            if (this.author.hasFollowed()) {
                if (!TextUtils.isEmpty(this.authorUid)) {
                    this.presenter.unfollow(this.authorUid);
                }
            } else {
                if (!TextUtils.isEmpty(this.authorUid)) {
                    this.presenter.follow(this.authorUid);
                }
            }
        }
    }

    @Override
    public void onPosition(int position) {
        likeCount = position;
        if (position > 0) {
            hasLikes = true;
        }
        if (!countsLoaded) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        commentCount = count;
        if (count > 0) {
            hasComments = true;
        }
        if (!countsLoaded) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }
}
