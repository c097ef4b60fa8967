package com.ralrizo.video.my.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.collection.ui.MyCollectionActivity;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.history.ui.PlayHistoryActivity;
import com.ralrizo.video.login.account.AccountSession;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.msgcenter.ui.MsgCenterActivity;
import com.ralrizo.video.my.entity.MyAsset;
import com.ralrizo.video.my.entity.TaskStatus;
import com.ralrizo.video.my.entity.UnreadMsgCnt;
import com.ralrizo.video.my.model.BannerImageLoader;
import com.ralrizo.video.my.presenter.ProfilePresenter;
import com.ralrizo.video.shoot.ui.ShootVideoActivity;
import com.ralrizo.video.upload.ui.MyUpLoadListActivity;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.webkit.MainWebActivity;
import com.rey.material.widget.ProgressView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * The "my" tab of the main page: the user's head, VIP badge, nickname, tag and intro, a banner of
 * the server's activities and the entry to the message centre. Logged out, the head and nickname
 * lead to the login screen.
 */
public class MyFragment extends TtkBaseFragment implements MyView {

    @BindView(R.id.img_head_vip)
    SimpleDraweeView imgHeadVip;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.my_fragment_banner)
    Banner myFragmentBanner;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.title_right_layout)
    RelativeLayout titleRightLayout;
    @BindView(R.id.title_right_tv)
    TextView titleRightTv;
    @BindView(R.id.author_head)
    SimpleDraweeView authorHead;
    @BindView(R.id.fl_author_head)
    FrameLayout flAuthorHead;
    @BindView(R.id.btn_pay_attation)
    TextView btnPayAttation;
    @BindView(R.id.ll_root_view)
    LinearLayout llRootView;
    @BindView(R.id.author_head_info)
    LinearLayout authorHeadInfo;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.iv_icon_identity)
    SimpleDraweeView ivIconIdentity;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    @BindView(R.id.ll_identity)
    LinearLayout llIdentity;
    @BindView(R.id.iv_icon_word)
    ImageView ivIconWord;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.ll_word)
    LinearLayout llWord;

    private Unbinder unbinder;
    private ProfilePresenter presenter;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBusHelper.register(this);
        return view;
    }

    @Override
    protected void initViews() {
        presenter = new ProfilePresenter(this);
        // The fake status bar takes the height of the real one, so the title sits below it.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(resId);
            fakeStatusBar.setLayoutParams(params);
        }
        titleBackBtn.setVisibility(View.GONE);
        titleRightTv.setText(R.string.msg_center);
        myFragmentBanner.setImageLoader(new BannerImageLoader());
        myFragmentBanner.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        initItems(llRootView);
    }

    /**
     * The rows below the banner open the screens of the user's own things; those that the server
     * keeps per user lead to the login screen first when logged out.
     */
    private void initItems(View root) {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(R.id.my_item_collection, loggedIn(MyCollectionActivity.class)));
        items.add(new SettingItem(R.id.my_item_history, loggedIn(PlayHistoryActivity.class)));
        items.add(new SettingItem(R.id.my_item_upload, loggedIn(MyUpLoadListActivity.class)));
        items.add(new SettingItem(R.id.my_item_shoot, loggedIn(ShootVideoActivity.class)));
        items.add(new SettingItem(R.id.my_item_wallet, loggedIn(MyWalletActivity.class)));
        items.add(new SettingItem(R.id.my_item_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(activity);
            }
        }));
        items.add(new SettingItem(R.id.my_item_posts, loggedIn(MyPostsActivity.class)));
        items.add(new SettingItem(R.id.my_item_comments, loggedIn(MyCommentActivity.class)));
        for (SettingItem item : items) {
            root.findViewById(item.getItemIndex()).setOnClickListener(item.getClickListener());
        }
    }

    private View.OnClickListener loggedIn(final Class<? extends Activity> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity == null) {
                    return;
                }
                if (!isLoggedIn()) {
                    MainLoginActivity.startLoginIfNeeded(activity);
                    return;
                }
                startActivity(new Intent(activity, screen));
            }
        };
    }

    @Override
    protected void initData() {
        // The data is loaded in onResume, which also runs each time the tab is shown again.
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            refresh();
        }
    }

    /**
     * Shows the stored user at once, then loads the fresh profile, the banners and the unread
     * count when logged in.
     */
    private void refresh() {
        if (nickname == null) {
            return;
        }
        if (isLoggedIn()) {
            showUser(UserManager.getInstance().getUser());
            progressLoading.setVisibility(View.VISIBLE);
            presenter.refreshUserInfo();
            presenter.loadUnreadCount();
        } else {
            showLoggedOut();
        }
        presenter.loadMyAsset();
    }

    private void showLoggedOut() {
        nickname.setText(R.string.login);
        authorHead.setImageURI((String) null);
        imgHeadVip.setVisibility(View.GONE);
        llIdentity.setVisibility(View.GONE);
        llWord.setVisibility(View.GONE);
        btnPayAttation.setVisibility(View.GONE);
        titleRightTv.setText(R.string.msg_center);
        setCount(R.id.head_info_fans_num, null);
        setCount(R.id.head_info_follow_num, null);
    }

    @OnClick({R.id.title_right_layout, R.id.author_head, R.id.btn_pay_attation, R.id.nickname})
    public void onViewClicked(View view) {
        if (activity == null) {
            return;
        }
        if (!isLoggedIn()) {
            MainLoginActivity.startLoginIfNeeded(activity);
            return;
        }
        switch (view.getId()) {
            case R.id.title_right_layout:
                MsgCenterActivity.start(activity);
                break;
            case R.id.author_head:
            case R.id.nickname:
                AuthorActivity.start(activity, UserManager.getInstance().getUser().getUid());
                break;
            case R.id.btn_pay_attation:
                PersonalDataActivity.start(activity);
                break;
            default:
                break;
        }
    }

    @Override
    public void showUser(User user) {
        if (nickname == null || user == null) {
            return;
        }
        progressLoading.setVisibility(View.GONE);
        if (!isLoggedIn()) {
            showLoggedOut();
            return;
        }
        nickname.setText(TextUtils.isEmpty(user.getNick()) ? getString(R.string.login) : user.getNick());
        if (!TextUtils.isEmpty(user.getPortrait())) {
            authorHead.setImageURI(user.getPortrait());
        }
        if (TextUtils.isEmpty(user.getVippic())) {
            imgHeadVip.setVisibility(View.GONE);
        } else {
            imgHeadVip.setImageURI(user.getVippic());
            imgHeadVip.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(user.getTagtxt())) {
            llIdentity.setVisibility(View.GONE);
        } else {
            tvIdentity.setText(user.getTagtxt());
            if (!TextUtils.isEmpty(user.getTagpic())) {
                ivIconIdentity.setImageURI(user.getTagpic());
            }
            llIdentity.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(user.getIntro())) {
            llWord.setVisibility(View.GONE);
        } else {
            tvWord.setText(user.getIntro());
            llWord.setVisibility(View.VISIBLE);
        }
        btnPayAttation.setVisibility(View.VISIBLE);
        // As on the author page: 关注 sits on head_info_fans_num, 粉丝 on head_info_follow_num.
        setCount(R.id.head_info_fans_num, user.getFollowcnt());
        setCount(R.id.head_info_follow_num, user.getFollowedcnt());
    }

    private void setCount(int id, String count) {
        TextView num = authorHeadInfo.findViewById(id).findViewById(R.id.num);
        num.setText(TextUtils.isEmpty(count) ? "0" : count);
    }

    /**
     * Shows the asset's banners; a tap opens the banner's link.
     */
    @Override
    public void showAsset(MyAsset asset) {
        if (myFragmentBanner == null || asset == null) {
            return;
        }
        final List<MyAsset.BannersBean> banners = asset.banners;
        if (banners == null || banners.isEmpty()) {
            myFragmentBanner.setVisibility(View.GONE);
            return;
        }
        List<String> pics = new ArrayList<>(banners.size());
        for (MyAsset.BannersBean banner : banners) {
            pics.add(banner.getPic());
        }
        myFragmentBanner.setVisibility(View.VISIBLE);
        myFragmentBanner.setImages(pics)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if (activity != null && !TextUtils.isEmpty(banners.get(position).getUrl())) {
                            MainWebActivity.start(activity, banners.get(position).getUrl());
                        }
                    }
                })
                .start();
    }

    @Override
    public void showUnreadCount(UnreadMsgCnt unreadMsgCnt) {
        if (titleRightTv == null) {
            return;
        }
        if (unreadMsgCnt != null && unreadMsgCnt.haveUnreadMsgCnt()) {
            titleRightTv.setText(getString(R.string.msg_center) + "(" + unreadMsgCnt.getCount() + ")");
        } else {
            titleRightTv.setText(R.string.msg_center);
        }
    }

    @Override
    public void showError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastHelper.show(errorMsg);
        }
    }

    @Override
    public void showTaskStatus(TaskStatus taskStatus) {
        // This page does not request the task status.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountToken token) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountSession session) {
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
        if (myFragmentBanner != null) {
            myFragmentBanner.stopAutoPlay();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
