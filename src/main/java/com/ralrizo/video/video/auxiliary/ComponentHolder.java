/*
 * Keeps one shared VideoPlayPresenter for the whole process. getInstance builds the holder lazily,
 * and callers set, read or clear the presenter through it; null means none is held.
 */
package com.ralrizo.video.video.auxiliary;

import com.ralrizo.video.home.presenter.ComponentManager.VideoPlayPresenter;
import com.ralrizo.video.user.UserManager;

public class ComponentHolder {
    public static ComponentHolder getInstance() {
        if (instance == null) {
            // Double-checked creation locks on UserManager's class object, and the volatile field
            // makes the finished instance visible to other threads.
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new ComponentHolder();
                }
            }
        }
        return instance;
    }

    private VideoPlayPresenter component;

    private volatile static ComponentHolder instance;

    public void setComponent(VideoPlayPresenter component) {
        this.component = component;
    }

    public void clearComponent() {
        component = null;
    }

    public VideoPlayPresenter getComponent() {
        return component;
    }
}
