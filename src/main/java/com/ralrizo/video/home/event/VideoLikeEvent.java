package com.ralrizo.video.home.event;

/**
 * A video liked or unliked: title holds its vid, checked whether it is now liked, index the
 * sender's hashCode.
 */
public class VideoLikeEvent {
    String title;
    boolean checked = false;
    int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Compares index with the item's hashCode, so different items with equal hashes all match. A
     * null item throws NullPointerException.
     */
    public boolean matchesHash(Object item) {
        return index == item.hashCode();
    }
}
