/*
 * Pages a video list by an offset string held in AbstractVideoListPresenter. refresh clears the
 * offset and loads the first batch. loadMore sends the current offset unless it is "-1". Each
 * appended item range is passed to loadAuthorComments and then loadVidComments.
 */
package com.ralrizo.video.home.presenter;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.home.api.HomeVideoLoader;
import com.ralrizo.video.home.api.HomeVideoLoaderImpl;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;

import java.util.ArrayList;

public class MoreVideoPresenter extends AbstractVideoListPresenter{
    HomeVideoLoader homeModel = new HomeVideoLoaderImpl();

    public MoreVideoPresenter(VideoItemDataView view, ArrayList<InKeHolderModel> videoList) {
        super(view, videoList);
    }


    @Override
    public void appendItems(ArrayList<InKeHolderModel> videoAdapterItems, int start, int end) {
        // Both lookups get the same start..end range of the appended items.
        loadAuthorComments(videoAdapterItems, start, end);
        loadVidComments(videoAdapterItems, start, end);
    }

    public void loadMore(){
        // "-1" means no more pages here: a toast is shown and no request is sent.
        if(offset.equals("-1")){
            view.showToast2(ResourceUtil.getString(R.string.no_more_data));
        }else{
            homeModel.loadByOffset(new ResponseCallback() {
                @Override
                public void onSuccess(final Object out) {
                    handleLoadMore(out);
                }

                @Override
                public void onError(final int code, final String msg) {
                    // A failed load-more goes to onRefreshError with the offset that was sent.
                    onRefreshError(offset, msg);
                }
            }, offset);
        }
    }

    public void refresh(){
        // An empty offset asks for the first batch. A failed refresh goes to onLoadError.
        offset = new String();

        homeModel.loadByOffset(new ResponseCallback() {
            @Override
            public void onSuccess(final Object out) {
                handleRefresh(out);
            }

            @Override
            public void onError(final int code, final String msg) {
                onLoadError(offset, msg);
            }
        }, offset);

    }
}
