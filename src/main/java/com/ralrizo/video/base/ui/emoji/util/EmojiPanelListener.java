package com.ralrizo.video.base.ui.emoji.util;

/**
 * Told by GeometryUtil.bindPanel when the input panel is switched on or off.
 */
public interface EmojiPanelListener {

    void onPanelToggled(boolean isPanelShown);
}
