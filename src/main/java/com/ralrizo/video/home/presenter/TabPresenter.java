/*
 * Loads the home tabs and shows them. It falls back to the list parsed from
 * TabInfoItem.DEFAULT_INFO_JSON when the response is an empty list, is not a list, or is an error.
 * It also sends feedback through CommentApi.reportPlayEnd.
 */
package com.ralrizo.video.home.presenter;

import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.home.api.EveryDayAccessApi;
import com.ralrizo.video.home.api.HomeVideoLoaderImpl;
import com.ralrizo.video.home.api.WalletApi;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.ui.videoItem.TabInfoView;
import com.ralrizo.video.video.api.CommentApi;
import com.lzy.okgo.model.Response;

import java.util.List;

public class TabPresenter {
    private TabInfoView view;
    private HomeVideoLoaderImpl tabRepo;
    private CommentApi videoRepo;
    private WalletApi tabCache;
    private EveryDayAccessApi tabStore;

    public TabPresenter(TabInfoView view) {
        this.view = view;
        videoRepo = new CommentApi();
        tabRepo = new HomeVideoLoaderImpl();
        tabStore = new EveryDayAccessApi();
        tabCache = new WalletApi();
    }

    /**
     * Nothing is shown when the view is null, or when the success data is null. Every other
     * outcome shows either the received list or the four default tabs.
     */
    public void loadTabs(){
        tabRepo.loadTabInfoList(new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if(TabPresenter.this.view != null && data != null){
                    if(data instanceof List){
                        List list = ((List)data);
                        if(!ListUtils.isEmpty(list)){
                            view.showTabs(list);
                        } else {
                            list = JsonUtils.fromJsonList(TabInfo.TabInfoItem.DEFAULT_INFO_JSON, TabInfo.TabInfoItem.class);
                            view.showTabs(list);
                        }
                    } else {
                        List list = JsonUtils.fromJsonList(TabInfo.TabInfoItem.DEFAULT_INFO_JSON, TabInfo.TabInfoItem.class);
                        view.showTabs(list);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(TabPresenter.this.view != null){
                    List list = JsonUtils.fromJsonList(TabInfo.TabInfoItem.DEFAULT_INFO_JSON, TabInfo.TabInfoItem.class);
                    view.showTabs(list);
                }
            }
        });
    }


    /**
     * Passes id and type to reportPlayEnd; failures are ignored and no result reaches the view.
     */
    public void submitFeedback(String id, String type){
        this.videoRepo.reportPlayEnd(
                id, type,
                new JsonResponseCallback() {
                    @Override
                    public void handleFailure(Response response) {

                    }
                });

    }
}
