package com.ralrizo.video.base.ui.emoji.util;

/**
 * Told by GeometryUtil.attach when the input panel is switched on or off.
 */
public interface PanelSwitchListener {

    void onPanelSwitch(boolean isPanelShown);
}
