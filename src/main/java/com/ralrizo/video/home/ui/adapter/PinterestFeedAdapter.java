/*
 * Adapts NiceVideo items for the Pinterest-style feed, sending each item to the provider whose
 * view type matches NiceVideo.getType(); the two registered providers are PinterestItemProvider
 * and ExpressAdProvider. highlightRandomItem sets coverStyle to 1 on one randomly chosen item of a
 * list.
 */
package com.ralrizo.video.home.ui.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.home.entity.NiceVideo;

import java.util.List;
import java.util.Random;

/**
 @desc: Pinterest Feed Addapter
 */

public class PinterestFeedAdapter extends MultipleItemRvAdapter<NiceVideo, BaseViewHolder> {
     
     @Override
     protected int getViewType(@NonNull NiceVideo video) {
         return getVideoViewType(video);
     }
     
     public PinterestFeedAdapter() {
         // The adapter starts with no data. finishInitialize builds the provider delegate and
         // calls registerItemProvider.
         super(null);
         finishInitialize();
     }
     
     protected int getVideoViewType(@NonNull NiceVideo video) {
         return video.getType();
     }

    public void highlightRandomItem(List<NiceVideo> videos) {
        try {
            if (!ListUtils.isEmpty(videos)) {
                // Exactly one item changes per call; for example, five videos give an index from 0
                // to 4. Earlier highlights are not cleared, and any exception, such as a null
                // element at the chosen index, is printed and swallowed.
                int randomPos = new Random().nextInt(videos.size());
                videos.get(randomPos).coverStyle = 1;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
     
     public void inspectProvider() {
         if (mProviderDelegate != null) {
             BaseItemProvider itemProvider = mProviderDelegate.getItemProviders().get(4);
         }
     }
     
     @Override
     public void registerItemProvider() {
         mProviderDelegate.registerProvider(new PinterestItemProvider());
         mProviderDelegate.registerProvider(new ExpressAdProvider());
     }
 }
