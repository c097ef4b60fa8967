/*
 * Pages through video detail screens, one VideoDetailFragment for each InKeHolderModel whose data
 * is a NiceVideo. setHolderModels supplies the list, and appendHolderModels grows it and notifies
 * the pager itself. getItem builds each fragment with its video in the arguments and passes the
 * position-0 fragment to the owning DetailPageVideoActivity. getItemPosition always returns
 * POSITION_NONE, so every data-set change rebuilds all pages.
 */
package com.ralrizo.video.home.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.video.ui.DetailPageVideoActivity;
import com.ralrizo.video.video.ui.VideoDetailFragment;

import java.util.List;

public class VideoDetailPagerAdapter extends TtkFragmentStatePagerAdapter<VideoDetailFragment> {
    
    private static final String TAG = VideoDetailPagerAdapter.class.getSimpleName();
    
    protected SparseArray<String> fragmentTags = new SparseArray<>();
    
    /**
     * Null until setHolderModels is called. getCount then reports 0, but appendHolderModels and
     * createFragment need the list to be set.
     */
    List<InKeHolderModel> holderModels;
    
    DetailPageVideoActivity activity;
    
    public VideoDetailPagerAdapter(DetailPageVideoActivity activity,FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TtkBaseFragment instantiateItem = (TtkBaseFragment) super.instantiateItem(container, position);
        String tag = instantiateItem.getTag();
        fragmentTags.put(position, tag);
        return instantiateItem;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    
    
    public List<InKeHolderModel> getHolderModels() {
        return holderModels;
    }
    
    public void setHolderModels(List<InKeHolderModel> holderModels) {
        this.holderModels = holderModels;
    }
    
    public void appendHolderModels(List<InKeHolderModel> holderModels) {
        // Appends to the very list given to setHolderModels, so that list must be mutable. For
        // example, 10 models plus 5 appended give a count of 15 after the notify.
        this.holderModels.addAll(holderModels);
        notifyDataSetChanged();
    }
    
    public TtkBaseFragment createFragment(int position) {
        
        // The data is cast to NiceVideo without a check, so every model must carry a NiceVideo.
        InKeHolderModel holderModel = holderModels.get(position);
        Object data = holderModel.getData();
        NiceVideo video = (NiceVideo) data;
        
        VideoDetailFragment mainHomeFragment = new VideoDetailFragment();
        Bundle bundle = new Bundle();
        // Passing the video to putSerializable means NiceVideo must implement Serializable.
        bundle.putSerializable("nice_video",video);
        mainHomeFragment.setArguments(bundle);
    
        // Only the position-0 page is offered to the activity, and it is offered each time that
        // page is created.
        if(position==0){
            activity.setFragmentIfAbsent(mainHomeFragment);
        }
        
        return mainHomeFragment;
    }
    
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }
    
    @Override
    public int getItemPosition(Object object) {
        // Every page is dropped and recreated on notifyDataSetChanged, including the call inside
        // appendHolderModels.
        return POSITION_NONE;
    }
    
    @Override
    public int getCount() {
        return holderModels == null ? 0 : holderModels.size();
    }
    
    public VideoDetailFragment getCurrentVideoFragment(){
        // The cast holds because createFragment builds only VideoDetailFragment pages.
        return (VideoDetailFragment) getCurrentFragment();
    }

}
