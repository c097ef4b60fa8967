/*
 * A RelativeLayout overlay shown after a video finishes, with back, replay and share buttons,
 * which also serves as the Umeng share callback for the shares it starts. The single-argument
 * constructor inflates the layout, binds the views through ButterKnife and creates the
 * SharePresenter. The caller must then supply the video with setVideo and the replay callback with
 * setReplayListener before any click. Share requests go through ShareUtil with this view as the
 * listener, so the result comes back to onResult, onError or onCancel. Each of those calls
 * reportShare, and a successful WEIXIN or WEIXIN_CIRCLE share also asks the presenter to load a
 * bounty.
 */
package com.ralrizo.video.home.ui.videoItem;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.image.ImageLoader2;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.event.VideoSectionHeader;
import com.ralrizo.video.home.presenter.SharePresenter;
import com.ralrizo.video.share.ShareEntity;
import com.ralrizo.video.share.ShareUtil;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.user.UserManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class PlayOverView extends RelativeLayout implements UMShareListener {

    @BindView(R.id.imgbtn_share_friendcircle)
    ImageButton imgbtnShareFriendcircle;
    @BindView(R.id.imgbtn_share_weixin)
    ImageButton imgbtnShareWeixin;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.layout_share_wx)
    LinearLayout layoutShareWx;
    @BindView(R.id.layout_share_fc)
    LinearLayout layoutShareFc;
    /**
     * Share calls cast this to Activity, so the view must be created with an Activity context for
     * the share button and shareTo to work.
     */
    protected Context context;
    /**
     * Stays null until setVideo is called; shareTo does nothing while it is null.
     */
    protected NiceVideo video;
    protected String source;
    protected SharePresenter presenter;

    ReplayListener replayListener;

    public PlayOverView(Context context) {
        super(context);
        this.context = context;
        inflateLayout(context);
        setTag(1);

        presenter = new SharePresenter();
    }

    public PlayOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayOverView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBackBtnVisible(int visible) {
        imgBack.setVisibility(visible);
    }

    public void inflateLayout(Context conext) {
        View.inflate(conext, R.layout.item_videocard_video_play_over_v2, this);
        ButterKnife.bind(this, this);
    }

    public void setVideo(NiceVideo video) {
        this.video = video;
    }

    public void setReplayListener(ReplayListener replayListener) {
        this.replayListener = replayListener;
    }

    /**
     * The back button posts a VideoSectionHeader on the default EventBus. The friend-circle button
     * runs the replay callback rather than sharing. The weixin button shares the video page and
     * passes this view as the listener.
     */
    @OnClick({R.id.img_back, R.id.imgbtn_share_friendcircle, R.id.imgbtn_share_weixin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                EventBus.getDefault().post(new VideoSectionHeader());
                break;
            case R.id.imgbtn_share_friendcircle:
                replayListener.onReplay();
                break;
            case R.id.imgbtn_share_weixin:
                ShareUtil.shareVideoPage((Activity) context, SHARE_MEDIA.WEIXIN, video, this);
                break;
        }
    }

    /**
     * Does nothing unless both video and context are set. For WEIXIN or WEIXIN_CIRCLE, the
     * configured vsType picks the path: 1 goes to shareWithTemplate, 2 builds a text share from
     * the template, and any other value uses shareVideo. Every other platform goes straight to
     * shareVideo.
     */
    protected void shareTo(SHARE_MEDIA share_media) {
        if (video != null && context != null) {

            if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    int vsType = AppConfigManager.getInstance().getVsType();
                    if (vsType == 1) {
                        shareWithTemplate(share_media);
                    } else if (vsType == 2) {
                        ShareEntity detail = new ShareEntity();
                        // If the template is empty, the plain title is used as the share text.
                        String vsTemplate = AppConfigManager.getInstance().getVsTemplate();
                        if (!TextUtils.isEmpty(vsTemplate)) {
                            // "${title}" is replaced first, then " ${videourl}" including its
                            // leading space. So the template "${title} ${videourl}" with title
                            // "Cat" gives "Cat" immediately followed by the share URL.
                            detail.title = (vsTemplate.replace("${title}", video.getTitle()))
                                    .replace(" ${videourl}", ShareUtil.buildVideoShareUrl(video));
                        } else {
                            detail.title = (video.getTitle());
                        }
                        detail.sharelink = (ShareUtil.buildVideoShareUrlWithPlatform(video, share_media.toString()));
                        detail.pic = (video.getPic());
                        ShareUtil.shareEntityAsText((Activity) context, share_media, detail, this);
                    } else {
                        ShareUtil.shareVideo((Activity) context, share_media, video, this);
                    }
                } else {
                    ShareUtil.shareVideo((Activity) context, share_media, video, this);
                }
            } else {
                ShareUtil.shareVideo((Activity) context, share_media, video, this);
            }
        }
    }

    /**
     * Builds the share text from the vsTemplate when it is non-empty, and otherwise falls back to
     * shareVideo. With a template, WEIXIN gets the text only, WEIXIN_CIRCLE gets the cached cover
     * image plus the text, and any other platform uses shareVideo.
     */
    public void shareWithTemplate(SHARE_MEDIA share_media) {
        String vsTemplate = AppConfigManager.getInstance().getVsTemplate();
        if (!TextUtils.isEmpty(vsTemplate)) {
            String shareText = (vsTemplate.replace("${title}", video.getTitle()))
                    .replace(" ${videourl}", ShareUtil.buildVideoShareUrl(video));
            ShareEntity detail = new ShareEntity();
            detail.title = (shareText);


            if (share_media == SHARE_MEDIA.WEIXIN) {//微信好友直接分享文字
                ShareUtil.shareEntityAsText((Activity) context, share_media, detail, this);
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {//分享朋友圈，读取封面图片
                try {
                    File shareFile = ImageLoader2.getCachedFile(Uri.parse(video.getPic()), context);
                    // shareImageToWeixin takes no listener, so the success report and the bounty
                    // request (with false here, true in onResult) are made right after the call.
                    ShareUtil.shareImageToWeixin(context, shareText, shareFile);
                    if (video != null && presenter != null) {
                        reportShare(share_media, "success", shareFile.getAbsolutePath());
                        presenter.loadBounty(video.getVid(), false);
                    }

                } catch (Exception e) {
                    ShareUtil.shareEntityAsText((Activity) context, share_media, detail, this);
                    e.printStackTrace();
                }
            } else {
                ShareUtil.shareVideo((Activity) context, share_media, video, this);
            }
        } else {
            ShareUtil.shareVideo((Activity) context, share_media, video, this);
        }
    }

    /**
     * Sends one share event to UmengUtil with the platform name, the outcome state, the cover URL,
     * the shared file path (empty from the listener callbacks), the platform link and a fixed
     * label for the video end page. It dereferences video, so it requires setVideo to have run.
     */
    private void reportShare(SHARE_MEDIA share_media, String state, String fileName) {
        ShareEntity entity = new ShareEntity();
        entity.platformName = share_media.toString();
        entity.state = state;
        entity.pic = video.getPic();
        entity.shareFilePath = fileName;
        entity.sharelink = (ShareUtil.buildVideoShareUrlWithPlatform(video, share_media.toString()));
        entity.position = "视频结束页";
        UmengUtil.reportVideoShare(context, video, entity);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Success is always reported. The bounty load also needs a WEIXIN or WEIXIN_CIRCLE platform, a
     * stored user, a video and a presenter.
     */
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        reportShare(share_media, "success", "");
        if ((share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN) && UserManager.getInstance().hasStoredUser()
                && video != null && presenter != null) {
            presenter.loadBounty(video.getVid(), true);
        }
    }

    /**
     * Shows the throwable's message when it has one, otherwise the generic share_fail string, and
     * then records the failure.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ToastHelper.show(throwable.getMessage());
        } else {
            ToastHelper.show(AppUtils.getString(R.string.share_fail));
        }

        reportShare(share_media, "fail", "");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        reportShare(share_media, "cancel", "");
    }

    /**
     * Implemented by the owner of this overlay to restart playback when the replay button is
     * tapped.
     */
    public interface ReplayListener {
        void onReplay();
    }

}
