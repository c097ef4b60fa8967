/*
 * Pre-playback feed item that shows the video cover and, on mobile data, a warning with the
 * estimated data cost. bindData stores the play presenter and the video and sizes the cover. play
 * checks connectivity, tells the presenter playback is starting, and restarts the video unless the
 * mobile-data warning holds it back; in that case the warning's continue button finishes the
 * start. Only the one-argument constructor inflates the layout and records the context, which
 * setData and the network checks rely on.
 */
package com.ralrizo.video.tinyvideo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.Network;
import com.ralrizo.video.base.ui.toast.ToastHelper;
import com.ralrizo.video.base.utils.android.Networks;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;
import com.ralrizo.video.home.ui.MainHomeActivity;
import com.ralrizo.video.home.ui.videoItem.IBeforeView;
import com.ralrizo.video.storage.StorageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class TinyBeforeView extends IBeforeView {
	private static final String TAG = TinyBeforeView.class.getSimpleName();
	@BindView(R.id.img_video_cover)
	SimpleDraweeView imgVideoCover;
  @BindView(R.id.vs_nowifi) ViewStub vsNowifi;

	private NiceVideo video;
  private Context context;

	private VideoPlayPresenter playController;

  /**
   * Warning layout, found after the stub is inflated and cached so later checks skip the lookup.
   */
  private LinearLayout nowifiLayout;

  /**
   * Same LayoutParams object the cover view holds, edited in place and reapplied on each bind.
   */
  protected RelativeLayout.LayoutParams coverParams;

	public TinyBeforeView(Context context) {
    super(context);
    initView(context);
	}

  public TinyBeforeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TinyBeforeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
public void bindData(VideoPlayPresenter playController, NiceVideo video) {
    this.playController = playController;
    this.video = video;
    setData(context);
  }

	public void initView(Context context) {
    this.context = context;
    View itemview = View.inflate(context, R.layout.item_tiny_video_not_play, this);
    ButterKnife.bind(this, itemview);
		// Tag 0 marks this view; the playing view uses 1.
		setTag(0);
    if (imgVideoCover != null) {
      coverParams = (RelativeLayout.LayoutParams) imgVideoCover.getLayoutParams();
      coverParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
      coverParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
      imgVideoCover.setLayoutParams(coverParams);
    }
	}

  /**
   * Width and height arrive as strings and are parsed with Integer.valueOf, so a non-numeric value
   * throws NumberFormatException. If either string is empty, the cover keeps its previous size.
   */
  private void setData(Context context) {
    // 设置封面图片的大小
    if (!TextUtils.isEmpty(video.getWidth()) &&
        !TextUtils.isEmpty(video.getHeight())) {
      int vWidth = Integer.valueOf(video.getWidth());
      int vHeight = Integer.valueOf(video.getHeight());
      if (vWidth > vHeight) {
        // 当视频宽大于高时候，用宽作为屏幕宽，计算对应缩放后的高度
        WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // A landscape video fills the screen width with a proportional height: a 1280x720 video on
        // a 1080-pixel-wide display gets 1080*720/1280 = 607.5, truncated to 607.
        int height = (int) (width * vHeight * 1.0f / vWidth) ;
        coverParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        coverParams.height = height;
        imgVideoCover.setLayoutParams(coverParams);
      } else {
        // 当视频宽小于高时候，用默认高作为屏幕高
        coverParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        coverParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        imgVideoCover.setLayoutParams(coverParams);      }
    }

    imgVideoCover.setImageURI(video.getPic());
    refresh();
  }

  @Override
public void play() {
    // notifyPlayStart runs before the Wi-Fi check, so it is called even when the warning then
    // holds playback back. Without a network, nothing happens beyond the toast.
    if (isNetworkAvailable()) {
      playController.notifyPlayStart();
      if (checkWifi()) {
        this.resumeVideo();
      }
    }
  }

  /**
   * 如果无网络,则返回false
   */
  private boolean isNetworkAvailable() {
    boolean ret = true;
    if (!Network.isAvailable(context)) {
      ToastHelper.showLong(context, ResourceUtil.getString(R.string.common_network_no_avaliable));
      ret = false;
    }
    return ret;
  }

  public boolean checkWifi() {
    // The warning appears only while the shared flag is set and the connection is not Wi-Fi;
    // otherwise this returns true and playback goes on.
    if (MainHomeActivity.showMobileDataWarning) {
      if (Networks.getNetworkType() != Networks.NetworkType.WIFI) {
        // A ViewStub can be inflated only once, so the field is nulled after first use and later
        // calls reuse the cached layout.
        if (vsNowifi != null) {
          vsNowifi.inflate();
        }
        if (nowifiLayout == null) {
          nowifiLayout = (LinearLayout) findViewById(R.id.layout_nowifi);
        }
        vsNowifi = null;
        Button button = (Button) nowifiLayout.findViewById(R.id.btn_continue_play);
        TextView tv_cost = (TextView)nowifiLayout.findViewById(R.id.text_video_cost);
        String strCost = video.getSize();
        // An empty size shows "0B". Otherwise the size is parsed as a byte count and formatted,
        // and a non-numeric size throws NumberFormatException.
        if (TextUtils.isEmpty(strCost)) {
          strCost = "0B";
        } else {
         strCost = StorageUtils.formatSize(Long.valueOf(strCost));
        }
        String videoCost = String.format(context.getResources().getString(R.string.video_no_wifi_warning), strCost);
        tv_cost.setText(videoCost);
        button.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Clearing the shared flag turns the warning off for every later check; then the start
            // is announced and the video restarted.
            MainHomeActivity.showMobileDataWarning = false;
            playController.notifyPlayStart();

            resumeVideo();
          }
        });
        if (nowifiLayout.getVisibility() != VISIBLE) {
          nowifiLayout.setVisibility(VISIBLE);
        }
        return false;
      }
    }
    return true;
  }

  @Override
  public void hideNoWifiWarning() {
    // Does nothing if the warning was never inflated or is already hidden.
    if (nowifiLayout != null && nowifiLayout.getVisibility() == View.VISIBLE) {
      nowifiLayout.setVisibility(GONE);
    }
  }

  @Override
	public void refresh() {


	}
  
  
	public void resumeVideo() {
		playController.restart();
	}

}
