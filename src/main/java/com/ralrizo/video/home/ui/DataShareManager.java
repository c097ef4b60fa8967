/*
 * Process-wide registry that links a data source to a detail video page under a string key.
 * registerDataSharer creates a fresh DataShareModel holding the DataSharer. setTargetActivity2 and
 * clearTargetActivity attach or detach the page, and pushDataToActivity hands lists to that page.
 * The send and fetch methods call back into the source. Registering must come first: for an
 * unknown key the target and push methods do nothing, and fetchDataFromSharer returns null.
 */
package com.ralrizo.video.home.ui;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.home.DataShareModel;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.video.ui.DetailPageVideoActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataShareManager {

    /**
     * Volatile so that the double-checked lookup in getInstance sees a fully built instance.
     */
    private static volatile DataShareManager instance;

    //使用map来存储多个实例的共享数据，多个key多个数据源
    Map<String, DataShareModel> dataShareMap = new HashMap<>();

    private DataShareManager() {
    }

    public static DataShareManager getInstance() {
        if (instance == null) {
            synchronized (DataShareManager.class) {
                if (instance == null) {
                    instance = new DataShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only updates an existing entry, so it has no effect until registerDataSharer has been called
     * for the key.
     */
    public void setTargetActivity2(String key, DetailPageVideoActivity activity) {
        DataShareModel dataShareModel = dataShareMap.get(key);

        if (dataShareModel != null) {

            dataShareModel.setTargetActivity(activity);

        }
    }

    //将数据源的数据传递到指定页面
    public void pushDataToActivity(String key, List<InKeHolderModel> listFinalList) {

        DataShareModel dataShareModel = dataShareMap.get(key);

        if (dataShareModel == null) return;

        //直接通过targetActity 将数据推向指定页面
        DetailPageVideoActivity actity = dataShareModel.getTargetActivity();

        if (actity != null) {
            actity.updateList(listFinalList);
        }

    }

    public void clearTargetActivity(String key) {
        DataShareModel dataShareModel = dataShareMap.get(key);
        if (dataShareModel != null) {
            dataShareModel.setTargetActivity(null);
        }
    }

    public void registerDataSharer(String key, DataSharer dataSharer) {
        //一个key 对应一个 dataSharer
        DataShareModel dataShareModel = new DataShareModel();
        dataShareModel.setDataSharer(dataSharer);

        // Registering again under the same key replaces the model, which drops any target activity
        // attached earlier.
        dataShareMap.put(key, dataShareModel);

    }

    public void sendDataToSharer(String key, String tabId) {
        DataShareModel dataShareModel = dataShareMap.get(key);

        // Calls onDataShared; sendDataToSharerAlt makes the same checks but calls onDataUpdated
        // instead.
        if (dataShareModel != null && dataShareModel.getDataSharer() != null) {

            dataShareModel.getDataSharer().onDataShared(tabId);
        }

    }
    public void sendDataToSharerAlt(String key, String tabId) {
        DataShareModel dataShareModel = dataShareMap.get(key);

        if (dataShareModel != null && dataShareModel.getDataSharer() != null) {

            dataShareModel.getDataSharer().onDataUpdated(tabId);
        }

    }

    public List<InKeHolderModel> fetchDataFromSharer(String key, String tabId) {
        DataShareModel dataShareModel = dataShareMap.get(key);

        if (dataShareModel == null) {
            return null;
        }

        return dataShareModel.getDataSharer().provideData(tabId);
    }

    public void unregisterDataSharer(String tabId) {

        // Removes the whole entry for the given key, so the source and the target go together.
        dataShareMap.remove(tabId);
    }

    public boolean isVideoShared(NiceVideo item) {

        return false;
    }
}
