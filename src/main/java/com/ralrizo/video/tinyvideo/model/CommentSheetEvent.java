package com.ralrizo.video.tinyvideo.model;

/**
 * Event posted on the EventBus to open or close a video's comment sheet: name carries the video
 * id, selected whether the sheet is to be shown.
 */
public class CommentSheetEvent {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
