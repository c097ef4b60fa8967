/*
 * An empty view contract; SettingActivity implements it and passes itself to SettingsPresenter.
 */
package com.ralrizo.video.my.ui;

public interface SettingView {
}
