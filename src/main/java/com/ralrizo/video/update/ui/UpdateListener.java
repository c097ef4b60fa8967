package com.ralrizo.video.update.ui;

import com.ralrizo.video.update.entity.UpdateInfo;

public interface UpdateListener {
    /**
     * 返回可更新信息
     *
     * @param info
     */
    void onUpdateAvailable(UpdateInfo info);

    /**
     * 提示信息
     * @param message
     */
    void onUpdateMessage(String message);
}
