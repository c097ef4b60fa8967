/*
 * Drives the home feed list, a multi-type adapter over NiceVideo items that picks a row provider
 * from each item's content type and handles the rows' child clicks itself. The constructor
 * registers the adapter as its own child-click listener, and registerItemProvider adds the video,
 * picture and text providers that getViewType dispatches to. onItemChildClick drops clicks that
 * Throttle reports as duplicates and looks up the tapped item. Then, by view id, it opens a detail
 * page, the author page, the login screen, or the share or more dialog, or it toggles the like
 * locally and through VideoItemPresenter.
 */
package com.ralrizo.video.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.ralrizo.video.R;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.base.utils.android.Throttle;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.anim.AnimationHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.presenter.VideoItemPresenter;
import com.ralrizo.video.home.ui.dialog.ShareChannelDialog;
import com.ralrizo.video.home.ui.dialog.VideoActionDialog;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.ui.DetailPageVideoActivity;
import com.ralrizo.video.video.ui.VideoDetailActivity;

import java.util.List;

/**
 @desc: 主页资讯点击统一处理
 
 */

public class HomeFeedAdapter extends MultipleItemRvAdapter<NiceVideo, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener{
    
     private Context context;
     private String channelId;
	 /**
	  * Passed unchanged to every detail-page launch. It stays null until setSourcePage is called.
	  */
	 String sourcePage;
     
     /**
      * Receives the add and remove like actions. It is constructed with a null argument.
      */
     private VideoItemPresenter likePresenter;
     
     
     @Override
     protected int getViewType(@NonNull NiceVideo video) {
         return getVideoViewType(video);
     }
     
     public HomeFeedAdapter(Context context,String id) {
         // The adapter starts with no data. finishInitialize runs right after super and, in this
         // library's multi-item adapter, builds the provider delegate and calls
         // registerItemProvider, so the providers exist before any row is bound.
         super(null);
         finishInitialize();
         this.channelId = id;
         this.context = context;
         setOnItemChildClickListener(this);
         likePresenter = new VideoItemPresenter(null);
     }
     
     
     /**
      * The result of getNiceVideoContentType is compared with 2 and 0 in the click handler to
      * choose how the detail page is opened.
      */
     protected int getVideoViewType(@NonNull NiceVideo video) {
         return video.getNiceVideoContentType(video.contenttype);
     }
     
     
     
     @Override
     public void registerItemProvider() {
    	 mProviderDelegate.registerProvider(new HomeFeedVideoProvider());
    	 mProviderDelegate.registerProvider(new HomeFeedPictureProvider());
    	 mProviderDelegate.registerProvider(new HomeFeedTextProvider());
   }
    
     
     
     @Override
     public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    	 // Returns without acting when Throttle reports this view's click as a duplicate.
    	 if (Throttle.isDuplicate(view)) {
    		 return;
    	 }
    	 List<NiceVideo> list = adapter.getData();
    	 if (ListUtils.isEmpty(list)) {
    		 return;
    	 }
    	 		 
    	 // The listener's position indexes the adapter data directly. A null entry at that
    	 // position does nothing.
    	 NiceVideo video = list.get(position);
    	 if (video == null) {
    		 return;
    	 }
    	 
    	 switch (view.getId()) {
    		 // card 整体
    		    case R.id.item_home_feed_root:
    		    case R.id.item_home_feed_comment_rl:
    		    	// Root and comment-area taps pass 1 as the fourth argument, while title,
    		    	// bottom-bar and image-grid taps pass 0. In both groups, type 2 opens through
    		    	// startFromList, type 0 through startFromAuthor, and any other type opens
    		    	// nothing.
    		    	if (getVideoViewType(video) == 2) {
                        DetailPageVideoActivity.startFromList((Activity) view.getContext(), video, sourcePage, 1,false,
                                200);
                    }
                    
                    if (getVideoViewType(video) == 0) {
                        DetailPageVideoActivity.startFromAuthor((Activity) view.getContext(), video, sourcePage, 1,false,
                                200);
                    }
     		         break;
     		//标题  
    		    case R.id.rl_bottom_bar:
    		    case R.id.item_home_feed_title:
    		    case R.id.item_home_feed_nine_grid_view:
    		    	if (getVideoViewType(video) == 2) {
                        DetailPageVideoActivity.startFromList((Activity) view.getContext(), video, sourcePage,
                                0, false, 200);
                    }
                    
                    if (getVideoViewType(video) == 0) {
                        DetailPageVideoActivity.startFromAuthor((Activity) view.getContext(), video, sourcePage, 0,false,
                                200);
                    }
                    break;
    		 // 个人信息点击    
    		 case R.id.item_home_feed_head:
    		 case R.id.item_home_feed_nick:
                     AuthorActivity.startFromVideo(view.getContext(), video, 1001);
     		         break;
     		//点赞   
    		 case R.id.item_home_feed_like_rl:
    			 // Liking requires a stored user. Without one, the login screen is started and the
    			 // like state is not touched.
    			 if (!UserManager.getInstance().hasStoredUser()) {
                     MainLoginActivity.startLoginIfNeeded(view.getContext());
                     break;
                 }

                 // The model flag, the count and the selected state of the icon and label change
                 // first, then the presenter is called, and the label is reset from the model's
                 // count. The icon and label are found with findViewById on the clicked like
                 // container, so they must be inside it in the row layout.
                 if (!video.getThumbup()) {
                     video.setThumbup(true);
                     video.addLikecnt();
                     view.findViewById(R.id.item_home_feed_like_iv).setSelected(true);
                     view.findViewById(R.id.item_home_feed_like_tv).setSelected(true);
                     // The thumb-up animation plays only when liking, never when unliking.
                     AnimationHelper.playThumbUp(view.getContext(), view);
                     likePresenter.addVideoAction(video.getVid(), video.getPlfrom());
                     ((TextView)view.findViewById(R.id.item_home_feed_like_tv)).setText(video.getLikecnt());
                 } else {
                     video.setThumbup(false);
                     video.subLikecnt();
                     view.findViewById(R.id.item_home_feed_like_iv).setSelected(false);
                     view.findViewById(R.id.item_home_feed_like_tv).setSelected(false);
                     likePresenter.removeVideoAction(video.getVid(), video.getPlfrom());
                     ((TextView)view.findViewById(R.id.item_home_feed_like_tv)).setText(video.getLikecnt());
                 }
     		         break;
     		//评论
    		 case R.id.commentBarView:
    			 // List playback is stopped before VideoDetailActivity opens with the item's
    			 // original, and this launch uses the adapter's stored context instead of the
    			 // view's.
    			 ListPlaybackManager.getInstance().stop();
                 VideoDetailActivity.startAtListPosition(context, video.getOriginal());
     			 break;
     		//分享
    		 case R.id.item_home_feed_share_ll:
    			 // A new dialog is created on every tap. It is shown with the view's context cast
    			 // to Activity, so the row must sit in an Activity context; the more dialog below
    			 // does the same.
    			 ShareChannelDialog shareChannelDialog = new ShareChannelDialog();
    		     shareChannelDialog.show((Activity) view.getContext(), video);
     		     break;
     		//更多
    		 case R.id.item_home_feed_more_ll:
    			  VideoActionDialog actionDialog = new VideoActionDialog();
    		      actionDialog.show((Activity) view.getContext(), video);
    		      break;
     			
    	 }
     }
     
     
     /**
      * Each later detail-page launch reads the value current at click time.
      */
     public void setSourcePage(String sourcePage) {
         this.sourcePage = sourcePage;
     }
 }
