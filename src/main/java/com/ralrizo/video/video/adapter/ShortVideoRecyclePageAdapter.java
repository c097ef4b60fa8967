/*
 * Pages through a list of NiceVideo items, each page holding a ShortVideoProfileView that is
 * handed the one shared TTKVideoView. Playback state lives on the NiceVideo objects themselves, in
 * isPrepared, isPaused, showPosition and deledanmucid. The setter methods change those flags,
 * matching items with equals, then ask for a rebind. bind reads isPrepared to hide the cover and
 * loading and to schedule the share animation. getVideos returns the list the adapter itself uses,
 * so changes made to it are seen on the next bind.
 */
package com.ralrizo.video.video.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.viewpager.adapter.RecyclePagerAdapter;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.view.video.TTKVideoView;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.video.view.ShortVideoProfileView;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoRecyclePageAdapter extends RecyclePagerAdapter{
    private static final String TAG = ShortVideoRecyclePageAdapter.class.getSimpleName();
    private List<NiceVideo> videos;

    //单实例
    private TTKVideoView videoView;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPagerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindPagerViewHolder((ShortVideoPagerViewHolder) holder, position);
    }



    /**
     * When ListUtils.isEmpty accepts the given list, a new ArrayList is used instead, so the
     * adapter starts with a non-null list.
     */
    public ShortVideoRecyclePageAdapter(List<NiceVideo> videos, TTKVideoView videoView) {
        this.videoView = videoView;
        this.videos = videos;
        if (ListUtils.isEmpty(this.videos)) {
            this.videos = new ArrayList<NiceVideo>();
        }
    }

    public List<NiceVideo> getVideos(){
         return videos;
    }

    /**
     * Adds to the end of the current list and rebinds all pages.
     */
    public void addVideos(List<NiceVideo> videos){
         if (ListUtils.isEmpty(this.videos)){
             this.videos=new ArrayList<>();
         }
         this.videos.addAll(videos);
         notifyDataSetChanged();

    }

    /**
     * Stores both URLs on the first item equal to video and stops there; no rebind is requested.
     */
    public void updatePlayUrls(NiceVideo video, String playUrl, String originPlayUrl) {
        if (ListUtils.isEmpty(videos)||video==null){
            return;
        }
        for (NiceVideo niceVideo : videos) {
            if (niceVideo != null&&niceVideo.equals(video)) {
                niceVideo.realPlayUrl = playUrl;
                niceVideo.originPlayUrl = originPlayUrl;
                return;
            }
        }
    }

    /**
     * Marks only the item at position as prepared, and only when it has a realPlayUrl. Every other
     * non-null item is set unprepared, then all pages rebind so only the selected page hides its
     * cover.
     */
    public void selectVideo(int position){
        if (ListUtils.isEmpty(videos)||position>=videos.size()){
            return;
        }
        NiceVideo selectedVideo=videos.get(position);
        for (NiceVideo video:videos){
            if (video!=null){
                if (video.equals(selectedVideo)){
                    if (!TextUtils.isEmpty(selectedVideo.realPlayUrl)){
                        selectedVideo.isPrepared = true;
                    }else {
                        selectedVideo.isPrepared = false;
                    }
                }else {
                    video.isPrepared=false;
                }
            }
        }
        notifyDataSetChanged();
    }

    public NiceVideo getVideo(int position) {
        if (ListUtils.isEmpty(videos)||position>=videos.size()||position<0){
            return null;
        }else {
            return videos.get(position);
        }
    }

    /**
     * Pause is recorded only for an item that already has a realPlayUrl, and just that page is
     * rebound.
     */
    public void setPaused(int position, boolean paused) {
        if (ListUtils.isEmpty(videos)||position>=videos.size()){
            return;
        }
        NiceVideo selectedVideo=videos.get(position);
        if (!TextUtils.isEmpty(selectedVideo.realPlayUrl)){
            selectedVideo.isPaused = paused;
            notifyItemChanged(position);
        }
    }

    /**
     * Clears the pause and prepared flags, resets showPosition to -1 and empties deledanmucid on
     * every item. It does not notify, so pages keep their current look until they are rebound.
     */
    public void resetPlayState() {
        if (ListUtils.isEmpty(videos)){
            return;
        }else {
            for (NiceVideo video : videos) {
                if (video == null) {
                    continue;
                }
                if (video.isPaused) {
                    video.isPaused = false;
                }
                if (video.isPrepared) {
                    video.isPrepared = false;
                }
                video.showPosition = -1;

                video.deledanmucid="";
            }
        }
    }

    /**
     * Sets the commenter's followed flag to "1" or "0" on the first item whose crtuid matches uid
     * and returns there, even when that item has no commenter; no rebind is requested.
     */
    public void setFollowed(boolean followed, String uid) {
        if (ListUtils.isEmpty(videos)||TextUtils.isEmpty(uid)){
            return;
        }else {
            int i=0;
            for (NiceVideo video : videos) {
                if (video!=null) {
                    if (TextUtils.equals(video.getCrtuid(), uid)) {
                        if (video.commenter != null) {
                            if (followed) {
                                video.commenter.followed = "1";
                                return;
                            }else{
                                video.commenter.followed = "0";
                                return;
                            }
                        }
                        return;
                    }
                    i++;
                }
            }
        }
    }

    //设置展示位置
    public void setShowPosition(int showPosition,NiceVideo nowVideo) {
        // The matching item takes showPosition, and every other item gets -1 and loses its
        // deledanmucid. Only the current video keeps a position and a danmu id.
        if (ListUtils.isEmpty(videos)||nowVideo==null){
            return;
        }else {

            for (NiceVideo video : videos) {
                if (video != null) {
                    if(video.equals(nowVideo)) {
                        video.showPosition = showPosition;
                    }else{
                        video.showPosition = -1;

                        video.deledanmucid="";
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * An empty id is ignored. Otherwise the matching item takes the id, all other items have
     * theirs cleared, and every page rebinds.
     */
    public void setDanmuId(String deledanmucid,NiceVideo nowVideo) {
        if (ListUtils.isEmpty(videos)||nowVideo==null||TextUtils.isEmpty(deledanmucid)){
            return;
        }else {
            for (NiceVideo video : videos) {
                if (video != null) {
                    if (video.equals(nowVideo)) {
                        video.deledanmucid = deledanmucid;
                    } else {
                        video.deledanmucid = "";
                    }
                }
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(videos)?0:videos.size();
    }

    public ShortVideoPagerViewHolder createPagerViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.short_video_recycle_page_item, parent, false);
        return new ShortVideoPagerViewHolder(itemView);
    }

    /**
     * Positions past the end of the list are skipped, leaving the holder as it was.
     */
    public void bindPagerViewHolder(ShortVideoPagerViewHolder holder, int position) {
        if (ListUtils.isEmpty(videos)||position>=videos.size()){
            return;
        }else{
            holder.bind(videos.get(position), position);
        }
    }

    /**
     *  viewpager每一页对应的ViewHolder，布局为short_video_recycle_page_item
     */
    class ShortVideoPagerViewHolder extends ViewHolder{

        @BindView(R.id.item_short_video_profile_view)
        public ShortVideoProfileView itemShortVideoProfileView;

        /**
         * Every page gets the same TTKVideoView instance held by the adapter.
         */
        ShortVideoPagerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, this.itemView);
            itemShortVideoProfileView.setTTKVideoView(videoView);
        }

       /**
        * A null item leaves the page untouched. The extra steps run only when the item is marked
        * prepared, which in this adapter only selectVideo does.
        */
       public void bind(NiceVideo video, int position) {
            if (video!=null) {
                itemShortVideoProfileView.bindVideo(video,position);
                if (video.isPrepared) {
                    itemShortVideoProfileView.hideCover();
                    itemShortVideoProfileView.hideLoading();
                    itemShortVideoProfileView.scheduleShareAnimation();
                }
            }
        }

    }
}
